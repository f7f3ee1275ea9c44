/*
 * Tap handler for a list row: in select mode it flips the entry's pinned flag, tints the row and
 * adds or removes the entry in selectedItems, then reports the count; otherwise it opens a
 * preview.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.media.CameraState;

class ItemSelectClickListener implements View.OnClickListener {

	final com.zenlavik.library.cache.CacheEntry item;
	final ListHolder itemView;
	final FileListAdapter holder;

	ItemSelectClickListener(FileListAdapter holder, com.zenlavik.library.cache.CacheEntry item, ListHolder itemView) {
		this.holder = holder;
		this.item = item;
		this.itemView = itemView;
	}

	@Override
	public void onClick(View view) {
		if (FileFragment.isSelecting()) {
			this.item.pinned = !this.item.pinned;
			this.itemView.container.setBackgroundResource(this.item.pinned ? com.sncoia.actioncamv2.R.color.blue_light : com.sncoia.actioncamv2.R.color.transparent);

			if (this.item.pinned) {
				this.holder.fragment.selectedItems.add(this.item);
			} else {
				this.holder.fragment.selectedItems.remove(this.item);
			}
			if (this.holder.fragment.selectionListener != null) {
				this.holder.fragment.selectionListener.onCountChanged(this.holder.fragment.selectableCount, this.holder.fragment.selectedItems.size());
			}

		} else {
			// Outside select mode the preview opens only when CameraState.isCameraIdle(true)
			// returns true; otherwise the tap is ignored.
			if (CameraState.isCameraIdle(true)) {
				PreviewFragment.openPreview(this.holder.fragment.getActivity(), true, this.holder.fragment.isRemote, this.holder.fragment.fileType, item);
			}
		}
	}
}
