/*
 * List-row counterpart of the grid long press: it turns on select mode, pins the entry, tints the
 * row and adds it to the fragment's selectedItems before reporting the count.
 */
package com.zenlavik;

import android.view.View;

class ItemLongSelectListener implements View.OnLongClickListener {

	final com.zenlavik.library.cache.CacheEntry item;
	final ListHolder itemView;
	final FileListAdapter holder;

	ItemLongSelectListener(FileListAdapter holder, com.zenlavik.library.cache.CacheEntry item, ListHolder itemView) {
		this.holder = holder;
		this.item = item;
		this.itemView = itemView;
	}

	@Override
	public boolean onLongClick(View view) {
		FileFragment.setSelectMode(true);

		this.item.pinned = true;
		// Only the row background marks the selection in this listener.
		this.itemView.container.setBackgroundResource(com.sncoia.actioncamv2.R.color.blue_light);

		this.holder.fragment.selectedItems.add(this.item);
		if (this.holder.fragment.selectionListener != null) {
			this.holder.fragment.selectionListener.onCountChanged(this.holder.fragment.selectableCount, this.holder.fragment.selectedItems.size());
		}

		return false;
	}
}
