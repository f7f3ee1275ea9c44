/*
 * A long press on a row turns select mode on for the whole fragment, marks the entry pinned, shows
 * the row in light blue and records the entry in the fragment's selected items.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.library.cache.CacheEntry;
import com.sncoia.actioncamv2.R;

class ItemSelectLongClickHandler implements View.OnLongClickListener {
	
	final ListHolder itemView; final FileListAdapter parent; final CacheEntry item;
	
	ItemSelectLongClickHandler(FileListAdapter parent, CacheEntry item, ListHolder itemView) {
		this.parent = parent;
		this.item = item;
		this.itemView = itemView;
	}
	
	@Override
	public boolean onLongClick(View v) {
		FileFragment.setSelectMode(true);
		item.pinned = true;
		itemView.container.setBackgroundResource(R.color.blue_light);
		parent.fragment.selectedItems.add(item);
		
		// When a listener is attached, it is given the selectable total and the selected count as
		// it stands after the add.
		if (parent.fragment.selectionListener != null) {
			parent.fragment.selectionListener.onCountChanged(parent.fragment.selectableCount, parent.fragment.selectedItems.size());
		}
		
		// False tells the view system the long press was not consumed.
		return false;
	}

}
