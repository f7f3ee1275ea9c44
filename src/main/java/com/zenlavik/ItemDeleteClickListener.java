/*
 * Click handler that sends its stored cache entry to the file manager's download call through the
 * list adapter's fragment.
 */
package com.zenlavik;

import android.view.View;

class ItemDeleteClickListener implements View.OnClickListener {

	final com.zenlavik.library.cache.CacheEntry item;
	final FileListAdapter holder;

	ItemDeleteClickListener(FileListAdapter holder, com.zenlavik.library.cache.CacheEntry item) {
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		this.holder.fragment.fileManager.download(this.item);
	}
}
