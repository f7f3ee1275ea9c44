/*
 * Posted by LoadDirectoryTask: it reports the opened path and list to listeners, clears isLoading,
 * then dismisses the loading dialog.
 */
package com.zenlavik.filemanager;

import com.zenlavik.widget.DialogLauncher;

class LoadDirectoryDoneNotifier implements Runnable {
	
	final LoadDirectoryTask parent;
	final boolean result;
	
	LoadDirectoryDoneNotifier(LoadDirectoryTask parent, boolean result) {
		this.parent = parent;
		this.result = result;
	}

	public void run() {
		parent.manager.notifyFilesLoaded(result, parent.path, parent.manager.files);
		parent.manager.isLoading = false;
		DialogLauncher.dismiss();
	}
}
