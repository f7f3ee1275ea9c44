/*
 * Worker step: a 0 from RemoteCameraApi.connectCamera() sends StatusHandler message 4, and any
 * other result sends message 3.
 */
package com.zenlavik;

import com.zenlavik.media.RemoteCameraApi;

class CameraConnectTask implements Runnable {
	final StatusHandler statusHandler;

	CameraConnectTask(StatusHandler statusHandler) {
		this.statusHandler = statusHandler;
	}

	@Override
	public void run() {
		if (RemoteCameraApi.connectCamera() == 0)
			this.statusHandler.sendEmptyMessage(4);
		else
			this.statusHandler.sendEmptyMessage(3);
	}
}
