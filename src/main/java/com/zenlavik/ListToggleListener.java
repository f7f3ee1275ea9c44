/*
 * Handles a tap on a cell. In selection mode it flips the entry's pinned flag and keeps the check
 * icon, background and the fragment's selectedItems in step with it; otherwise it opens a preview,
 * but only when CameraState.isCameraIdle(true) returns true.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.library.cache.CacheEntry;
import com.zenlavik.media.CameraState;
import com.sncoia.actioncamv2.R;

class ListToggleListener implements View.OnClickListener {

    final FileGridAdapter adapter;
    final CacheEntry file;
    final ItemViewHolder viewHolder;

    /**
     * Photo-cell counterpart of the video toggle, with the same rules.
     */
    ListToggleListener(FileGridAdapter adapter, CacheEntry file, ItemViewHolder viewHolder) {
        this.adapter = adapter;
        this.file = file;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        if (FileFragment.isSelecting()) {
            file.pinned = !file.pinned;

            viewHolder.checkIcon.setImageResource(file.pinned ? R.drawable.image_select : R.drawable.image_unselect);
            viewHolder.container.setBackgroundResource(file.pinned ? R.color.blue_light : R.color.transparent);

            // selectedItems follows pinned: a pinned entry is added, an unpinned one removed, so
            // the reported size matches the cells marked.
            if (file.pinned)
                adapter.fragment.selectedItems.add(file);
            else
                adapter.fragment.selectedItems.remove(file);

            // Notifies only when a listener is set, passing selectableCount and the current
            // selection size.
            if (adapter.fragment.selectionListener != null)
                adapter.fragment.selectionListener.onCountChanged(adapter.fragment.selectableCount, adapter.fragment.selectedItems.size());

        } else if (CameraState.isCameraIdle(true)) {
            // The preview gets the fragment's activity, isRemote and fileType along with the
            // tapped entry.
            PreviewFragment.openPreview(adapter.fragment.getActivity(), true, adapter.fragment.isRemote, adapter.fragment.fileType, file);
        }
    }
}
