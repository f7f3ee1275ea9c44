/*
 * Shows the same camera-busy toast as BusyToast; CameraState.isReady posts this one while its
 * ready flag is false.
 */
package com.zenlavik.media;

import android.widget.Toast;

import com.zenlavik.library.widget.ToastHelper;
import com.sncoia.actioncamv2.R;

final class BusyToastAlt implements Runnable {
	@Override
	public void run() {
		ToastHelper.showToast(CameraState.appContext, CameraState.appContext.getString (R.string.msg_camera_busy), Toast.LENGTH_SHORT).show();
	}
}
