/*
 * Handles a long press on a cell: switches FileFragment into selection mode, pins the entry and
 * styles the cell as selected, adds it to the fragment's selectedItems and passes selectableCount
 * and the new size to the selection listener when one is set.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.library.cache.CacheEntry;
import com.sncoia.actioncamv2.R;

class ThumbnailLongPressListener implements View.OnLongClickListener {

    final FileGridAdapter adapter;
    final CacheEntry file;
    final ItemViewHolder viewHolder;

    ThumbnailLongPressListener(FileGridAdapter adapter, CacheEntry file, ItemViewHolder viewHolder) {
        this.adapter = adapter;
        this.file = file;
        this.viewHolder = viewHolder;
    }

    @Override
    public boolean onLongClick(View v) {
        FileFragment.setSelectMode(true);

        file.pinned = true;

        viewHolder.checkIcon.setImageResource(R.drawable.image_select);
        viewHolder.container.setBackgroundResource(R.color.blue_light);

        adapter.fragment.selectedItems.add(file);

        if (adapter.fragment.selectionListener != null)
            adapter.fragment.selectionListener.onCountChanged(adapter.fragment.selectableCount, adapter.fragment.selectedItems.size());

        // Returning false leaves the long press unconsumed.
        return false;
    }
}
