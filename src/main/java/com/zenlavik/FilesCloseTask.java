package com.zenlavik;

class FilesCloseTask implements Runnable {
	final NetworkSwitchTask task;

	FilesCloseTask(NetworkSwitchTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		// Same action as PreviewCloseTask, posted for the file-screen case.
		LiveFragment.showLiveFragment(false);
	}
}
