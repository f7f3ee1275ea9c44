/*
 * Toggles video recording on a worker thread, choosing start or stop by CameraState.isRecording.
 * On success the timelapse branch sends 3 or 4 and the normal branch 1 or 2, so UiUpdateHandler
 * shows the matching button. Failures send 10 for -17 and 11 otherwise.
 */
package com.zenlavik;

import com.zenlavik.media.CameraState;
import com.zenlavik.media.FileTypes;
import com.zenlavik.media.RemoteCameraApi;

class VideoRecordToggleTask implements Runnable
{
	final RecordButtonClickListener listener;
	
	VideoRecordToggleTask(RecordButtonClickListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void run()
	{
		if (FileTypes.videoTimelapse != null && !FileTypes.videoTimelapse.equals("off"))
		{
			LiveFragment.stopLiveStream();
			
			if (!CameraState.isRecording(false))
			{
				// A 0 result from startRecording marks recording started; otherwise the state is
				// left unchanged.
				int result = RemoteCameraApi.startRecording();
				if (result == 0)
				{
					CameraState.setRecording(true);
					listener.owner.uiHandler.sendEmptyMessage(3);
				}
				else
				{
					if (result == -17)
						listener.owner.uiHandler.sendEmptyMessage(10);
					else
						listener.owner.uiHandler.sendEmptyMessage(11);
				}
				// A timelapse start, successful or not, ends with notifyReady instead of
				// restarting the live stream; stopping one restarts it.
				LiveFragment.notifyReady();
			}
			else
			{
				// A 0 result from stopRecording marks recording stopped; on failure the state
				// stays recording.
				int result = RemoteCameraApi.stopRecording();
				if (result == 0)
				{
					CameraState.setRecording(false);
					listener.owner.uiHandler.sendEmptyMessage(4);
				}
				else
				{
					listener.owner.uiHandler.sendEmptyMessage(11);
				}
				LiveFragment.startLiveStream();
			}
		}
		else
		{
			LiveFragment.stopLiveStream();
			
			if (!CameraState.isRecording(false))
			{
				int result = RemoteCameraApi.startRecording();
				if (result == 0)
				{
					CameraState.setRecording(true);
					listener.owner.uiHandler.sendEmptyMessage(1);
				}
				else
				{
					if (result == -17)
						listener.owner.uiHandler.sendEmptyMessage(10);
					else
						listener.owner.uiHandler.sendEmptyMessage(11);
				}
			}
			else
			{
				// A failed stop leaves the recording flag set until message 11 clears it.
				int result = RemoteCameraApi.stopRecording();
				if (result == 0)
				{
					CameraState.setRecording(false);
					listener.owner.uiHandler.sendEmptyMessage(2);
				}
				else
				{
					listener.owner.uiHandler.sendEmptyMessage(11);
				}
			}
			// The normal branch restarts the live stream after both start and stop.
			LiveFragment.startLiveStream();
		}
	}
}
