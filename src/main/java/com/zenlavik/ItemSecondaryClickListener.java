package com.zenlavik;

import android.view.View;

import com.zenlavik.library.cache.CacheEntry;

/**
 * Downloads the row's own video when it has a small companion file.
 */
class ItemSecondaryClickListener implements View.OnClickListener {

	final FileListAdapter owner; final CacheEntry item;
	
	ItemSecondaryClickListener(FileListAdapter owner, CacheEntry item) {
		this.owner = owner;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		owner.fragment.fileManager.download(item);
	}
	
}
