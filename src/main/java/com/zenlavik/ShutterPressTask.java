/*
 * Runs on a worker thread when the shutter is pressed, and acts only for the precise and burst
 * modes with timelapse off. A started capture sets pendingFlag, so that whichever of this task or
 * the touch-up handler gets true from takePending stops it.
 */
package com.zenlavik;

import com.zenlavik.library.amba1.CameraController2;
import com.zenlavik.media.FileTypes;
import com.zenlavik.media.RemoteCameraApi;

class ShutterPressTask implements Runnable
{
	final ShutterTouchListener listener;
	
	ShutterPressTask(ShutterTouchListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void run()
	{
		if (FileTypes.photoTimelapse == null || FileTypes.photoTimelapse.equals("off"))
		{
			if (FileTypes.photoCaptureMode != null && (FileTypes.photoCaptureMode.equals(CameraController2.preciseQualityCont) || FileTypes.photoCaptureMode.equals(CameraController2.burstQualityCont)))
			{
				LiveFragment.stopLiveStream();
				int result = RemoteCameraApi.capture();
				if (result == 0)
				{
					listener.owner.pendingFlag = true;
					// The button was already released while starting: stop right away, unless the
					// release has stopped it
					if (!listener.owner.playButton.isPressed() && listener.owner.takePending())
					{
						LiveFragment.startLiveStream();
						if (RemoteCameraApi.stopCapture() != 0)
							listener.owner.uiHandler.sendEmptyMessage(11);
					}
				}
				else
				{
					// No capture is running, so it clears pendingFlag and restores the stream. -17
					// sends 10, the no-more-space toast, and other failures send 11.
					listener.owner.pendingFlag = false;
					LiveFragment.startLiveStream();
					if (result == -17)
						listener.owner.uiHandler.sendEmptyMessage(10);
					else
						listener.owner.uiHandler.sendEmptyMessage(11);
				}
			}
		}
	}
}
