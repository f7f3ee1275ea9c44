package com.zenlavik;

import com.zenlavik.media.RemoteCameraApi;

class LoadSettingsRunnable implements Runnable
{
	final StartHandler handler;

	LoadSettingsRunnable(final StartHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public void run()
	{
		// The result is not checked, so message 5 always follows.
		RemoteCameraApi.loadAllSettings();
		handler.sendEmptyMessage(5);
	}
}
