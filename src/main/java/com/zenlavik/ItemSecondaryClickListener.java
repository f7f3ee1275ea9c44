package com.zenlavik;

import android.view.View;

import com.zenlavik.library.cache.CacheEntry;

/**
 * Handled the same way as the action listener: the click goes to onItemAction for this item.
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
