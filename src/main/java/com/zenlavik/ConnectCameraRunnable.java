/*
 * Loads all camera settings on a worker thread, then sends StartHandler message 5 once
 * loadAllSettings returns, whatever it did.
 */
package com.zenlavik;

import com.zenlavik.media.RemoteCameraApi;

class ConnectCameraRunnable implements Runnable
{
	final StartHandler handler;

	ConnectCameraRunnable(final StartHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public void run()
	{
		RemoteCameraApi.loadAllSettings();
		handler.sendEmptyMessage(5);
	}
}
