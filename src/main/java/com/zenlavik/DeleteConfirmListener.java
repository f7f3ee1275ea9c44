/*
 * Deletes the previewed file after confirmation, together with its companion entry from nameMap.
 * It then moves the preview to a valid item, or leaves the preview when nothing is left.
 */
package com.zenlavik;

import android.content.DialogInterface;

import com.zenlavik.library.cache.CacheEntry;

import java.util.ArrayList;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteClickListener owner;

    DeleteConfirmListener(DeleteClickListener deleteClickListener) {
        this.owner = deleteClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The entry is read before it is removed, so both calls use the same currentPosition. A
        // video's small companion file goes with it, as in the list's delete.
        CacheEntry entry = (CacheEntry) this.owner.owner.items.get(this.owner.owner.currentPosition);
        ArrayList files = new ArrayList();
        files.add(entry);
        // nameMap is keyed by lowercased name, so the lookup lowercases entry.name as well.
        Object companion = this.owner.owner.nameMap.get(entry.name.toLowerCase());
        if (companion != null)
            files.add(companion);
        this.owner.owner.fileManager.deleteFiles(this.owner.owner.getActivity(), files);
        this.owner.owner.items.remove(this.owner.owner.currentPosition);
        // With the list empty, the fragment is popped off the back stack instead of showing an
        // item.
        if (this.owner.owner.items.size() == 0) {
            this.owner.owner.getActivity().getSupportFragmentManager().popBackStack();
        } else if (this.owner.owner.currentPosition > this.owner.owner.items.size() - 1) {
            this.owner.owner.pagerAdapter.notifyDataSetChanged();
            this.owner.owner.listAdapter.notifyDataSetChanged();
            this.owner.owner.showItem(this.owner.owner.items.size() - 1);
        } else {
            this.owner.owner.pagerAdapter.notifyDataSetChanged();
            this.owner.owner.listAdapter.notifyDataSetChanged();
            this.owner.owner.showItem(this.owner.owner.currentPosition);
        }
    }
}
