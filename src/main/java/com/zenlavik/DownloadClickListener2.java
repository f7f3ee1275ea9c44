/*
 * Opens a folder row's directory through the file manager when tapped, passing the fragment's
 * remote flag; taps do nothing while FileFragment reports selection mode.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.library.cache.CacheEntry;

class DownloadClickListener2 implements View.OnClickListener {
    final FileListAdapter adapter;
    final CacheEntry item;

    DownloadClickListener2(FileListAdapter adapter, CacheEntry item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (!FileFragment.isSelecting())
            adapter.fragment.fileManager.loadDirectory(adapter.fragment.getActivity(), item.path, adapter.fragment.isRemote, false);
    }
}
