/*
 * Worker step that calls RemoteCameraApi.loadAllSettings() and, once that returns, sends message 6
 * to the StatusHandler.
 */
package com.zenlavik;

import com.zenlavik.media.RemoteCameraApi;

class CameraInitTask implements Runnable {
	final StatusHandler statusHandler;

	CameraInitTask(StatusHandler statusHandler) {
		this.statusHandler = statusHandler;
	}

	@Override
	public void run() {
		RemoteCameraApi.loadAllSettings();
		this.statusHandler.sendEmptyMessage(6);
	}
}
