/*
 * Opens a folder from the grid: a tap loads the entry's path in the fragment's remote or local
 * mode, but is ignored while select mode is active.
 */
package com.zenlavik;

import android.view.View;

class ItemOpenClickListener implements View.OnClickListener {

	final FileGridAdapter adapter;
	final com.zenlavik.library.cache.CacheEntry item;

	ItemOpenClickListener(FileGridAdapter adapter, com.zenlavik.library.cache.CacheEntry item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		if (! FileFragment.isSelecting()) {
			this.adapter.fragment.fileManager.loadDirectory(this.adapter.fragment.getActivity(), item.path, this.adapter.fragment.isRemote, false);
		}
	}
}
