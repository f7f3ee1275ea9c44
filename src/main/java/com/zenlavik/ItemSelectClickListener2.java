package com.zenlavik;

import android.view.View;

import com.zenlavik.library.cache.CacheEntry;
import com.zenlavik.media.CameraState;
import com.sncoia.actioncamv2.R;

/**
 * In select mode a click toggles pinned and the selection set; otherwise it may open the preview.
 */
class ItemSelectClickListener2 implements View.OnClickListener {
	
	final FileListAdapter parent; final ListHolder itemView; final CacheEntry item;
	
	ItemSelectClickListener2(FileListAdapter parent, CacheEntry item, ListHolder itemView) {
		this.parent = parent;
		this.item = item;
		this.itemView = itemView;
	}
	
	@Override
	public void onClick(View v) {
		if (FileFragment.isSelecting() ) {
			// clicking an item when it is in SELECT MODE
			
			// Toggle select state
			item.pinned = !item.pinned;
			
			// Update UI
			itemView.container.setBackgroundResource(item.pinned ? R.color.blue_light : R.color.transparent);

			// Update tracking of select item
			if (item.pinned) {
				// The set is changed before the count is reported below, so the count includes
				// this click.
				parent.fragment.selectedItems.add(item);
			} else {
				parent.fragment.selectedItems.remove(item);
			}
			
			// If we have a selection listener, update it
			if (parent.fragment.selectionListener != null) {
				parent.fragment.selectionListener.onCountChanged(parent.fragment.selectableCount, parent.fragment.selectedItems.size());
			}

		} else {
			// clicking an item when it is in NORMAL MODE

			// if we are in idle, open preview panel
			if (CameraState.isCameraIdle(true)) {
				// Preview opens only when the download count is zero; otherwise isCameraIdle posts
				// a downloading toast instead.
				PreviewFragment.openPreview(parent.fragment.getActivity(), true, parent.fragment.isRemote, parent.fragment.pageIndex, item);
			}

		}
		
	}
	
}
