/*
 * Handles a tap on a grid file cell: in select mode it flips the entry's pinned flag, redraws the
 * check icon and background, keeps the fragment's selectedItems in step and reports the new count;
 * outside select mode it opens a preview of the entry.
 */
package com.zenlavik;

import android.view.View;

class GridItemClickListener implements View.OnClickListener {

	final com.zenlavik.library.cache.CacheEntry item;
	final ItemViewHolder viewHolder;
	final FileGridAdapter adapter;

	GridItemClickListener(FileGridAdapter adapter, com.zenlavik.library.cache.CacheEntry item, ItemViewHolder viewHolder) {
		this.adapter = adapter;
		this.item = item;
		this.viewHolder = viewHolder;
	}

	@Override
	public void onClick(View view) {
		if (FileFragment.isSelecting()) {
			// pinned is the selection flag that getView reads when it redraws a recycled cell, so
			// the two stay consistent.
			this.item.pinned = !this.item.pinned;
			this.viewHolder.checkIcon.setImageResource(this.item.pinned ? com.sncoia.actioncamv2.R.drawable.image_select : com.sncoia.actioncamv2.R.drawable.image_unselect);
			this.viewHolder.container.setBackgroundResource(this.item.pinned ? com.sncoia.actioncamv2.R.color.blue_light : com.sncoia.actioncamv2.R.color.transparent);

			if (this.item.pinned) {
				this.adapter.fragment.selectedItems.add(this.item);
			} else {
				this.adapter.fragment.selectedItems.remove(this.item);
			}
			if (this.adapter.fragment.selectionListener != null) {
				this.adapter.fragment.selectionListener.onCountChanged(this.adapter.fragment.selectableCount, this.adapter.fragment.selectedItems.size());
			}

		} else {
			PreviewFragment.openPreview(this.adapter.fragment.getActivity(), true, this.adapter.fragment.isRemote, adapter.fragment.fileType, item);
		}
	}
}
