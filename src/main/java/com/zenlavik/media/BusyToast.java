/*
 * Shows the short camera-busy toast; CameraState.checkDownloadReady posts it when the controller
 * reports not ready.
 */
package com.zenlavik.media;

import android.widget.Toast;

import com.zenlavik.library.widget.ToastHelper;
import com.sncoia.actioncamv2.R;

final class BusyToast implements Runnable {
	@Override
	public void run() {
		ToastHelper.showToast(CameraState.appContext, CameraState.appContext.getString (R.string.msg_camera_busy), Toast.LENGTH_SHORT).show();
	}
}
