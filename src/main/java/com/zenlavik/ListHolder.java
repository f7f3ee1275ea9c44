/*
 * Groups one list row's views with the file it shows and a second, related file, so a row can be
 * rebound without finding its views again; only the owning fragment is set when the holder is
 * built.
 */
package com.zenlavik;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavik.library.cache.CacheEntry;

/**
 * Caches one row's views in list mode. The listeners restyle container in place.
 */
class ListHolder {
    public RelativeLayout container;
    public TextView nameView;
    public TextView dateView;
    public TextView resolutionView;
    public TextView durationView;
    public ImageView thumbView;
    public ImageView downloadSmallView;
    public ImageView downloadBigView;
    public ImageView selectView;
    public CacheEntry file;
    public CacheEntry alternateFile;
    final FileListFragment fragment;

    ListHolder(FileListFragment fragment) {
        this.fragment = fragment;
    }
}
