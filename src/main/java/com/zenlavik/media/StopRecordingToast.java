/*
 * Posted by CameraState.isRecording(true) while recording; the message depends on the video
 * timelapse setting that loadAllSettings fills.
 */
package com.zenlavik.media;

import android.widget.Toast;

import com.zenlavik.library.widget.ToastHelper;
import com.sncoia.actioncamv2.R;

final class StopRecordingToast implements Runnable {
	@Override
	public void run() {
		// A null setting counts as off, so before settings load the plain stop-recording message
		// is shown.
		if (FileTypes.videoTimelapse == null || FileTypes.videoTimelapse.equals("off")) {
			ToastHelper.showToast(CameraState.appContext, CameraState.appContext.getString (R.string.msg_stop_recording), Toast.LENGTH_SHORT).show();
		} else {
			ToastHelper.showToast(CameraState.appContext, CameraState.appContext.getString (R.string.msg_stop_video_timelapsing), Toast.LENGTH_SHORT).show();

		}
	}
}
