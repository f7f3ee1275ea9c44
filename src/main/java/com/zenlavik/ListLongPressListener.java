/*
 * Handles a long press on a cell: switches the shared FileFragment into selection mode, marks the
 * entry pinned and styles the cell as selected, then adds the entry to the fragment's
 * selectedItems and reports the new count.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.library.cache.CacheEntry;
import com.sncoia.actioncamv2.R;

class ListLongPressListener implements View.OnLongClickListener {

    final FileGridAdapter adapter;
    final CacheEntry file;
    final ItemViewHolder viewHolder;

    ListLongPressListener(FileGridAdapter adapter, CacheEntry file, ItemViewHolder viewHolder) {
        this.adapter = adapter;
        this.file = file;
        this.viewHolder = viewHolder;
    }

    @Override
    public boolean onLongClick(View v) {
        // Enters selection mode and pins the file unconditionally, as the video variant does.
        FileFragment.setSelectMode(true);

        file.pinned = true;

        viewHolder.checkIcon.setImageResource(R.drawable.image_select);
        viewHolder.container.setBackgroundResource(R.color.blue_light);

        adapter.fragment.selectedItems.add(file);

        if (adapter.fragment.selectionListener != null)
            adapter.fragment.selectionListener.onCountChanged(adapter.fragment.selectableCount, adapter.fragment.selectedItems.size());

        // Returning false leaves the long press unconsumed for the view.
        return false;
    }
}
