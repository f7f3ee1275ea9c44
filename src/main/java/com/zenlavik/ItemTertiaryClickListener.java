package com.zenlavik;

import android.view.View;

import com.zenlavik.library.cache.CacheEntry;

/**
 * Downloads the row's own video when it has no small companion file.
 */
class ItemTertiaryClickListener implements View.OnClickListener {

	final FileListAdapter owner; final CacheEntry item;
	
	ItemTertiaryClickListener(FileListAdapter owner, CacheEntry item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		owner.fragment.fileManager.download(item);
	}

}
