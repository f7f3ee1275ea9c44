/*
 * Worker step of the connect sequence: a 0 from RemoteCameraApi.refreshCameraMode() sends
 * StatusHandler message 5, and any other result sends message 3.
 */
package com.zenlavik;

import com.zenlavik.media.RemoteCameraApi;

class CameraConfigCheckTask implements Runnable {
	final StatusHandler statusHandler;

	CameraConfigCheckTask(StatusHandler statusHandler) {
		this.statusHandler = statusHandler;
	}

	@Override
	public void run() {
		if (RemoteCameraApi.refreshCameraMode() == 0)
			this.statusHandler.sendEmptyMessage(5);
		else
			this.statusHandler.sendEmptyMessage(3);
	}
}
