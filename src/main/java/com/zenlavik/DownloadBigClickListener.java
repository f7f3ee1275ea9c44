/*
 * Click handler that passes the cache entry it was built with to the file manager's download call,
 * reached through the adapter's fragment.
 */
package com.zenlavik;

import android.view.View;

class DownloadBigClickListener implements View.OnClickListener {

	final com.zenlavik.library.cache.CacheEntry item;
	final FileGridAdapter adapter;

	DownloadBigClickListener(FileGridAdapter adapter, com.zenlavik.library.cache.CacheEntry item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		this.adapter.fragment.fileManager.download(this.item);
	}
}
