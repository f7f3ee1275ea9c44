package com.zenlavik;

import android.view.View;

import com.zenlavik.library.cache.CacheEntry;

/**
 * Forwards a click on this row's control to the fragment title's onItemAction for this item.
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
