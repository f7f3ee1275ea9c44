/*
 * Tries the camera connection on a worker thread and reports to StartHandler: message 3 when
 * connectCamera returns 0, otherwise message 2.
 */
package com.zenlavik;

import com.zenlavik.media.RemoteCameraApi;

class CheckConnectionRunnable implements Runnable
{
	final StartHandler handler;

	CheckConnectionRunnable(final StartHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public void run()
	{
		if (RemoteCameraApi.connectCamera() == 0)
		{
			handler.sendEmptyMessage(3);
		}
		else
		{
			handler.sendEmptyMessage(2);
		}
	}
}
