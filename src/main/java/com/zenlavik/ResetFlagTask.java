/*
 * When run, sets activity.backPressed back to false.
 */
package com.zenlavik;

class ResetFlagTask implements Runnable {
	final MainActivity activity;

	ResetFlagTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.backPressed = false;
	}
}
