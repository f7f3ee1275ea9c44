/*
 * Runs on the manager's handler after GoBackLoadTask: it reports the parent path and the rebuilt
 * list, clears isLoading so another load can start, and closes the loading dialog.
 */
package com.zenlavik.filemanager;

import com.zenlavik.widget.DialogLauncher;

class GoBackLoadDoneNotifier implements Runnable {
	
	final GoBackLoadTask goBackLoadTask;
	final boolean result;
	
	GoBackLoadDoneNotifier(GoBackLoadTask goBackLoadTask, boolean result) {
		this.goBackLoadTask = goBackLoadTask;
		this.result = result;
	}

	public void run() {
		goBackLoadTask.manager.notifyFilesLoaded(result, goBackLoadTask.path, goBackLoadTask.manager.files);
		goBackLoadTask.manager.isLoading = false;
		DialogLauncher.dismiss();
	}
}
