/*
 * Handles taps on local file rows. In selection mode it toggles the entry's pinned flag, recolours
 * the row, updates selectedItems and reports the counts; otherwise it opens the entry in a
 * preview.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.library.cache.CacheEntry;
import com.sncoia.actioncamv2.R;

class SelectClickListener implements View.OnClickListener {
    final FileListAdapter adapter;
    final CacheEntry item;
    final ListHolder holder;

    SelectClickListener(FileListAdapter adapter, CacheEntry item, ListHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (FileFragment.isSelecting()) {
            item.pinned = !item.pinned;
            // The row is recoloured directly instead of through notifyDataSetChanged, so only this
            // holder's container changes.
            holder.container.setBackgroundResource(item.pinned ? R.color.blue_light : R.color.transparent);
            if (item.pinned)
                adapter.fragment.selectedItems.add(item);
            else
                adapter.fragment.selectedItems.remove(item);
            if (adapter.fragment.selectionListener != null)
                adapter.fragment.selectionListener.onCountChanged(adapter.fragment.selectableCount, adapter.fragment.selectedItems.size());
        }
        else
            PreviewFragment.openPreview(adapter.fragment.getActivity(), true, adapter.fragment.isRemote, adapter.fragment.fileType, item);
    }
}
