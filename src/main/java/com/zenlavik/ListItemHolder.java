/*
 * Groups one row of the preview's list with its views, the file it shows and a related second
 * file; only the owning preview is fixed at construction, and every other field is assigned
 * afterwards.
 */
package com.zenlavik;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavik.library.cache.CacheEntry;

/**
 * Caches one row's views in the preview's list. showItem highlights root.
 */
class ListItemHolder {
    public RelativeLayout root;
    public TextView nameView;
    public TextView dateView;
    public TextView resolutionView;
    public TextView durationView;
    public ImageView thumbnail;
    public ImageView downloadSmallView;
    public ImageView downloadBigView;
    public ImageView selectView;
    public CacheEntry item;
    public CacheEntry alternateItem;
    final PreviewFragment owner;

    ListItemHolder(PreviewFragment owner) {
        this.owner = owner;
    }
}
