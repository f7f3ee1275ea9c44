package com.zenlavik;

import android.view.View;

import com.zenlavik.library.cache.CacheEntry;

class ThumbnailOpenListener implements View.OnClickListener {

    final FileGridAdapter adapter;
    final CacheEntry file;

    /**
     * Downloads the file through the file manager whether or not selection mode is on.
     */
    ThumbnailOpenListener(FileGridAdapter adapter, CacheEntry file) {
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.fileManager.download(file);
    }
}
