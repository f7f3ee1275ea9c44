/*
 * Stops the capture on a worker thread after the shutter is released, and sends message 11 when
 * stopCapture fails.
 */
package com.zenlavik;

import com.zenlavik.media.RemoteCameraApi;

class ShutterReleaseTask implements Runnable
{
	final ShutterTouchListener listener;
	
	ShutterReleaseTask(ShutterTouchListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void run()
	{
		if (RemoteCameraApi.stopCapture() != 0)
			listener.owner.uiHandler.sendEmptyMessage(11);
	}
}
