/*
 * Carries out a photo-mode click on a worker thread. With timelapse off it takes one capture and
 * skips the precise and burst modes, which ShutterPressTask handles. With timelapse on it starts
 * or stops a capture that runs until stopCapture. Results reach UiUpdateHandler as message codes.
 */
package com.zenlavik;

import com.zenlavik.library.amba1.CameraController2;
import com.zenlavik.media.CameraState;
import com.zenlavik.media.FileTypes;
import com.zenlavik.media.RemoteCameraApi;

class PhotoTimelapseToggleTask implements Runnable
{
	final RecordButtonClickListener listener;
	
	PhotoTimelapseToggleTask(RecordButtonClickListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void run()
	{
		if (FileTypes.photoTimelapse == null || FileTypes.photoTimelapse.equals("off"))
		{
			if (FileTypes.photoCaptureMode == null || (!FileTypes.photoCaptureMode.equals(CameraController2.preciseQualityCont) && !FileTypes.photoCaptureMode.equals(CameraController2.burstQualityCont)))
			{
				LiveFragment.stopLiveStream();
				int result = RemoteCameraApi.capture();
				if (result == 0)
				{
					// Message 5 only plays the shutter sound.
					listener.owner.uiHandler.sendEmptyMessage(5);
				}
				else
				{
					// -17 sends 10, the no-more-space toast; any other failure sends 11, which
					// rolls back the UI and shows the known-error toast.
					if (result == -17)
						listener.owner.uiHandler.sendEmptyMessage(10);
					else
						listener.owner.uiHandler.sendEmptyMessage(11);
				}
				LiveFragment.startLiveStream();
			}
		}
		else
		{
			LiveFragment.stopLiveStream();
			
			// A 0 result from capture starts the timelapse; stopCapture ends it.
			if (!CameraState.isCapturing(false))
			{
				int result = RemoteCameraApi.capture();
				if (result == 0)
				{
					CameraState.setCapturing(true);
					listener.owner.uiHandler.sendEmptyMessage(7);
				}
				else
				{
					if (result == -17)
						listener.owner.uiHandler.sendEmptyMessage(10);
					else
						listener.owner.uiHandler.sendEmptyMessage(11);
				}
				// A timelapse start, successful or not, calls notifyReady instead of restarting
				// the live stream; only the stop path below restarts it.
				LiveFragment.notifyReady();
			}
			else
			{
				int result = RemoteCameraApi.stopCapture();
				if (result == 0)
				{
					CameraState.setCapturing(false);
					listener.owner.uiHandler.sendEmptyMessage(8);
				}
				else
				{
					listener.owner.uiHandler.sendEmptyMessage(11);
				}
				LiveFragment.startLiveStream();
			}
		}
	}
}
