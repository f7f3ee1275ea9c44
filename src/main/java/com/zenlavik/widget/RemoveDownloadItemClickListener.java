/*
 * Removes one row's download. It tells RemoteCameraApi to drop the entry, deletes the key from
 * itemKeys and taskMap, redraws the list and buttons, and closes the dialog once no entries
 * remain.
 */
package com.zenlavik.widget;

import android.view.View;

import com.zenlavik.library.cache.CacheEntry;
import com.zenlavik.media.RemoteCameraApi;

class RemoveDownloadItemClickListener implements View.OnClickListener {
   final DownloadListAdapter owner;
   final int position;
   final String name;
   final CacheEntry item;

   RemoveDownloadItemClickListener(DownloadListAdapter owner, CacheEntry item, int position, String name) {
      this.owner = owner;
      this.item = item;
      this.position = position;
      this.name = name;
   }

   /**
    * Removes this row's key from itemKeys and taskMap.
    */
   public void onClick(View view) {
      RemoteCameraApi.removeDownload(this.item);
      // Removal goes by key, not by the captured position, so the right row is taken even after
      // earlier rows have been removed.
      this.owner.owner.itemKeys.remove(this.name);
      this.owner.owner.taskMap.remove(this.name);
      this.owner.owner.adapter.notifyDataSetChanged();
      this.owner.owner.updateTitleAndButtons();
      if (this.owner.owner.itemKeys.size() == 0) {
         this.owner.owner.dismiss();
      }
   }
}
