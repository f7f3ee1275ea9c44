/*
 * Refreshes the camera mode on a worker thread, then sends StartHandler message 4 on a 0 result,
 * or message 2 for any other result.
 */
package com.zenlavik;

import com.zenlavik.media.RemoteCameraApi;

class CheckStatusRunnable implements Runnable
{
	final StartHandler handler;

	CheckStatusRunnable(final StartHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public void run()
	{
		if (RemoteCameraApi.refreshCameraMode() == 0)
		{
			handler.sendEmptyMessage(4);
		}
		else
		{
			handler.sendEmptyMessage(2);
		}
	}
}
