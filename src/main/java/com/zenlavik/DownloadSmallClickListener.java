/*
 * Click handler holding one entry; the grid adapter builds it with a video's related entry, so
 * each click sends that related entry to download.
 */
package com.zenlavik;

import android.view.View;

class DownloadSmallClickListener implements View.OnClickListener {

	final com.zenlavik.library.cache.CacheEntry item;
	final FileGridAdapter adapter;

	DownloadSmallClickListener(FileGridAdapter adapter, com.zenlavik.library.cache.CacheEntry item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		this.adapter.fragment.fileManager.download(this.item);
	}
}
