/*
 * Posted by DeleteTask after its last item; it tells listeners about the shrunken file list, then
 * closes the progress dialog that deleteFiles opened.
 */
package com.zenlavik.filemanager;

import com.zenlavik.library.widget.SingleDialogBuilder;

class DeleteDoneNotifier implements Runnable {
	
	final DeleteTask parent;
	
	DeleteDoneNotifier(DeleteTask parent) {
		this.parent = parent;
	}
	
	public void run() {
		parent.manager.notifyFilesRemoved(parent.manager.files);
		SingleDialogBuilder.dismissCurrent();
	}
}
