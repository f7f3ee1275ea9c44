/*
 * A long press on a grid file cell switches the file screen into select mode and marks this entry
 * as selected.
 */
package com.zenlavik;

import android.view.View;

class GridItemLongClickListener implements View.OnLongClickListener {

	final com.zenlavik.library.cache.CacheEntry item;
	final ItemViewHolder viewHolder;
	final FileGridAdapter adapter;

	GridItemLongClickListener(FileGridAdapter adapter, com.zenlavik.library.cache.CacheEntry item, ItemViewHolder viewHolder) {
		this.adapter = adapter;
		this.item = item;
		this.viewHolder = viewHolder;
	}

	@Override
	public boolean onLongClick(View view) {
		// If no file fragment is found this does nothing, yet the entry is still pinned and added
		// below.
		FileFragment.setSelectMode(true);

		this.item.pinned = true;
		this.viewHolder.checkIcon.setImageResource(com.sncoia.actioncamv2.R.drawable.image_select);
		this.viewHolder.container.setBackgroundResource(com.sncoia.actioncamv2.R.color.blue_light);

		// The listener then gets selectableCount and the list size, the same pair the tap handler
		// reports.
		this.adapter.fragment.selectedItems.add(this.item);
		if (this.adapter.fragment.selectionListener != null) {
			this.adapter.fragment.selectionListener.onCountChanged(this.adapter.fragment.selectableCount, this.adapter.fragment.selectedItems.size());
		}

		return false;
	}
}
