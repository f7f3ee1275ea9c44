/*
 * Runnable that calls RemoteCameraApi.reconnect(true) on whatever thread runs it.
 */
package com.zenlavik;

import com.zenlavik.media.RemoteCameraApi;

class CameraEnableTask implements Runnable {
	final MainActivity activity;

	CameraEnableTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		RemoteCameraApi.reconnect(true);
	}
}
