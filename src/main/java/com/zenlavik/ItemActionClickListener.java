package com.zenlavik;

import android.view.View;

import com.zenlavik.library.cache.CacheEntry;

/**
 * Downloads the row's small companion file through the list fragment's file manager.
 */
class ItemActionClickListener implements View.OnClickListener {
	
	final FileListAdapter owner; final CacheEntry item;
	
	ItemActionClickListener(FileListAdapter owner, CacheEntry item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		owner.fragment.fileManager.download(item);
	}
	
}
