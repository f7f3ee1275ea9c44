/*
 * Acts only when takePending returns true: it restarts the live stream, calls stopCapture without
 * checking the result, and sends message 6 for the stop sound.
 */
package com.zenlavik;

import com.zenlavik.media.RemoteCameraApi;

final class StopRecordTask implements Runnable
{
	final LiveFragment owner;
	
	StopRecordTask(LiveFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		if (owner.takePending())
		{
			LiveFragment.startLiveStream();
			RemoteCameraApi.stopCapture();
			owner.uiHandler.sendEmptyMessage(6);
		}
	}
}
