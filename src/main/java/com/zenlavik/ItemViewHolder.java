/*
 * Holds the views of one cell together with the entry it shows, so the click listeners can restyle
 * that cell and reach the fragment without new lookups.
 */
package com.zenlavik;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavik.library.cache.CacheEntry;

class ItemViewHolder {
    public ImageView thumbView;
    public ImageView downloadSmallIcon;
    public TextView nameView;
    public TextView durationView;
    public ImageView downloadBigIcon;
    public CacheEntry file;
    public CacheEntry relatedFile;
    public ImageView checkIcon;
    public RelativeLayout container;

    final FileListFragment fragment;

    ItemViewHolder(FileListFragment fragment) {
        this.fragment = fragment;
    }
}
