/*
 * Runs on the manager's handler to show which item DeleteTask is on; the values come from the
 * worker thread, but the views are touched only here.
 */
package com.zenlavik.filemanager;

import com.zenlavik.library.cache.CacheEntry;

class DeleteProgressUpdater implements Runnable {
	
	final DeleteTask parent;
	final int index;
	final CacheEntry item;
	
	DeleteProgressUpdater(DeleteTask parent, int index, CacheEntry item) {
		this.parent = parent;
		this.index = index;
		this.item = item;
	}
	
	public void run() {
		parent.titleView.setText("Waiting for delete... (" + index + "/" + parent.items.size() + ")");
		parent.nameView.setText(item.name);
		// The percentage uses the zero-based index, so three items show 0, 33 and 66 and never
		// reach 100 here.
		parent.progressBar.setProgress(index * 100 / parent.items.size());
	}
}
