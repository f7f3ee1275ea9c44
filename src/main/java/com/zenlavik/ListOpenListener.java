package com.zenlavik;

import android.view.View;

import com.zenlavik.library.cache.CacheEntry;

class ListOpenListener implements View.OnClickListener {

    final FileGridAdapter adapter;
    final CacheEntry file;

    /**
     * Same as the video variant: the file manager downloads the file, with no selection-mode
     * check.
     */
    ListOpenListener(FileGridAdapter adapter, CacheEntry file) {
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.fileManager.download(file);
    }
}
