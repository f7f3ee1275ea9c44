/*
 * Shows the stop-photo-timelapse toast; CameraState.isCapturing(true) posts it while the capturing
 * flag is set.
 */
package com.zenlavik.media;

import android.widget.Toast;

import com.zenlavik.library.widget.ToastHelper;
import com.sncoia.actioncamv2.R;

final class StopPhotoTimelapseToast implements Runnable {
	@Override
	public void run() {
		ToastHelper.showToast(CameraState.appContext, CameraState.appContext.getString (R.string.msg_stop_photo_timelapsing), Toast.LENGTH_SHORT).show();
	}

}
