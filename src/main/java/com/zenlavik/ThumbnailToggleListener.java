/*
 * Handles a tap on a cell. In selection mode it flips the entry's pinned flag and brings the check
 * icon, background and the fragment's selectedItems into line with it; otherwise it opens a
 * preview only when CameraState.isCameraIdle(true) returns true.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.library.cache.CacheEntry;
import com.zenlavik.media.CameraState;
import com.sncoia.actioncamv2.R;

class ThumbnailToggleListener implements View.OnClickListener {

    final FileGridAdapter adapter;
    final CacheEntry file;
    final ItemViewHolder viewHolder;

    ThumbnailToggleListener(FileGridAdapter adapter, CacheEntry file, ItemViewHolder viewHolder) {
        this.adapter = adapter;
        this.file = file;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        if (FileFragment.isSelecting()) {
            // pinned is flipped first, so the icon, background and list updates below all read the
            // new value.
            file.pinned = !file.pinned;

            viewHolder.checkIcon.setImageResource(file.pinned ? R.drawable.image_select : R.drawable.image_unselect);
            viewHolder.container.setBackgroundResource(file.pinned ? R.color.blue_light : R.color.transparent);

            if (file.pinned)
                adapter.fragment.selectedItems.add(file);
            else
                adapter.fragment.selectedItems.remove(file);

            // The listener is optional. It gets the fragment's selectableCount and the new size of
            // selectedItems.
            if (adapter.fragment.selectionListener != null)
                adapter.fragment.selectionListener.onCountChanged(adapter.fragment.selectableCount, adapter.fragment.selectedItems.size());

        } else if (CameraState.isCameraIdle(true)) {
            // Passes the fragment's activity, isRemote and fileType along with the tapped entry.
            PreviewFragment.openPreview(adapter.fragment.getActivity(), true, adapter.fragment.isRemote, adapter.fragment.fileType, file);
        }
    }
}
