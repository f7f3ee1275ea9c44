/*
 * Posted by ConnectionCheckTask; calls LiveFragment.showLiveFragment(false) to show the live
 * screen.
 */
package com.zenlavik;

class PreviewResetTask implements Runnable {
	final ConnectionCheckTask task;

	PreviewResetTask(ConnectionCheckTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		LiveFragment.showLiveFragment(false);
	}
}
