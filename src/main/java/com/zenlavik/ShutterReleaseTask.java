package com.zenlavik;

import com.zenlavik.media.RemoteCameraApi;

class ShutterReleaseTask implements Runnable
{
	final ShutterTouchListener task;
	
	ShutterReleaseTask(ShutterTouchListener task)
	{
		this.task = task;
	}
	
	@Override
	public void run()
	{
		// Any nonzero stop result brings up the error state via message 11.
		if (RemoteCameraApi.stopCapture() != 0)
			task.owner.uiHandler.sendEmptyMessage(11);
	}
}
