/*
 * Shows the camera-not-connected toast; CameraState.checkDownloadReady posts it when the connect
 * state is not 2 or Wi-Fi is down.
 */
package com.zenlavik.media;

import android.widget.Toast;

import com.zenlavik.library.widget.ToastHelper;
import com.sncoia.actioncamv2.R;

final class NoConnectToast implements Runnable {
	@Override
	public void run() {
		ToastHelper.showToast(CameraState.appContext, CameraState.appContext.getString (R.string.msg_camera_no_connect), Toast.LENGTH_SHORT).show();
	}
}
