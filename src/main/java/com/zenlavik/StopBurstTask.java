package com.zenlavik;

import com.zenlavik.media.RemoteCameraApi;

final class StopBurstTask implements Runnable
{
	final LiveFragment owner;
	
	StopBurstTask(LiveFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		// pendingFlag makes this stop run once; a release that already cleared it skips this.
		if (owner.takePending())
		{
			LiveFragment.startLiveStream();
			RemoteCameraApi.stopCapture();
			owner.uiHandler.sendEmptyMessage(6);
		}
	}
}
