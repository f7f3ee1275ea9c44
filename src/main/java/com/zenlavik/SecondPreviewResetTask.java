/*
 * Posted by ConnectionCheckTask for the file-screen case; calls
 * LiveFragment.showLiveFragment(false).
 */
package com.zenlavik;

class SecondPreviewResetTask implements Runnable {
	final ConnectionCheckTask task;

	SecondPreviewResetTask(ConnectionCheckTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		LiveFragment.showLiveFragment(false);
	}
}
