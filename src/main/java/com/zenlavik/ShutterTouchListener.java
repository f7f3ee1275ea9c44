/*
 * Drives press-and-hold capture. A touch-down in photo mode starts ShutterPressTask, and a
 * touch-up that finds a pending capture restarts the live stream and stops the capture through
 * ShutterReleaseTask.
 */
package com.zenlavik;

import android.view.MotionEvent;
import android.view.View;

import com.zenlavik.media.CameraState;

class ShutterTouchListener implements View.OnTouchListener
{
	final LiveFragment owner;
	
	ShutterTouchListener(LiveFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				if (owner.captureMode == 1)
				{
					if (CameraState.isReady(true) && CameraState.checkDownloadReady(true))
					{
						new Thread(new ShutterPressTask(this)).start();
					}
				}
				break;
				
			case MotionEvent.ACTION_UP:
				if (owner.takePending())
				{
					LiveFragment.startLiveStream();
					new Thread(new ShutterReleaseTask(this)).start();
				}
				break;
		}
		// Returning false does not consume the touch, so other handling of it still runs.
		return false;
	}
}
