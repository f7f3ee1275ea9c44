package com.zenlavik;

class PreviewCloseTask implements Runnable {
	final NetworkSwitchTask task;

	PreviewCloseTask(NetworkSwitchTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		// Runs through the activity handler rather than on the checking thread.
		LiveFragment.showLiveFragment(false);
	}
}
