/*
 * Dispatches the record button by captureMode. Mode 0 toggles video recording and mode 1 toggles
 * photo capture, each on a new thread so the camera calls stay off the UI thread. Other modes do
 * nothing.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.library.amba1.CameraController2;
import com.zenlavik.media.CameraState;
import com.zenlavik.media.FileTypes;

class RecordButtonClickListener implements View.OnClickListener
{
	final LiveFragment owner;
	
	RecordButtonClickListener(LiveFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		if (owner.captureMode == 0)
		{
			if (CameraState.isReady(true) && CameraState.checkDownloadReady(true))
			{
				new Thread(new VideoRecordToggleTask(this)).start();
			}
		}
		else if (owner.captureMode == 1)
		{
			// Photo clicks act unless timelapse is off and the mode is precise or burst.
			// ShutterTouchListener handles those as press-and-hold.
			if ((FileTypes.photoTimelapse != null && !FileTypes.photoTimelapse.equals("off"))
				|| FileTypes.photoCaptureMode == null
				|| (!FileTypes.photoCaptureMode.equals(CameraController2.preciseQualityCont)
				&& !FileTypes.photoCaptureMode.equals(CameraController2.burstQualityCont)))
			{
				if (CameraState.isReady(true))
				{
					// Photo clicks act only in connectState 2.
					if (FileTypes.connectState == 2)
					{
						if (CameraState.checkDownloadReady(true))
						{
							new Thread(new PhotoTimelapseToggleTask(this)).start();
						}
					}
				}
			}
		}
	}
}
