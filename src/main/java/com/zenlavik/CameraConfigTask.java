/*
 * Sends message 2 to the StatusHandler, advancing the sequence to the connecting step.
 */
package com.zenlavik;

class CameraConfigTask implements Runnable {
	final StatusHandler statusHandler;

	CameraConfigTask(StatusHandler statusHandler) {
		this.statusHandler = statusHandler;
	}

	@Override
	public void run() {
		this.statusHandler.sendEmptyMessage(2);
	}
}
