/*
 * Posted by CameraState.isCameraIdle(true) when the download list has pending items. It runs on
 * CameraState's handler and uses the context stored by CameraState.init.
 */
package com.zenlavik.media;

import android.widget.Toast;

import com.zenlavik.MainActivity;
import com.zenlavik.library.widget.ToastHelper;
import com.sncoia.actioncamv2.R;

/**
 * Besides the toast, this also calls downloadList.show().
 */
final class DownloadingToast implements Runnable {
	@Override
	public void run() {
		ToastHelper.showToast(CameraState.appContext, CameraState.appContext.getString (R.string.msg_file_downloading), Toast.LENGTH_SHORT).show();
		MainActivity.downloadList.show();
	}
}
