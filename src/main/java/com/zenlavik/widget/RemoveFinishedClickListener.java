/*
 * Clears finished downloads from the download list dialog, redraws the list, and closes the dialog
 * when nothing is left.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;
import android.view.View;

import com.zenlavik.library.cache.CacheEntry;

class RemoveFinishedClickListener implements View.OnClickListener {
   final DownloadListDialog owner;

   RemoveFinishedClickListener(DownloadListDialog owner) {
      this.owner = owner;
   }

   public void onClick(View view) {
      int i = 0;
      // drop every entry whose download has finished (status 3)
      while (i < this.owner.itemKeys.size()) {
         String key = (String) this.owner.itemKeys.get(i);
         if (((CacheEntry) this.owner.taskMap.get(key)).priority == 3) {
            this.owner.itemKeys.remove(key);
            this.owner.taskMap.remove(key);
         } else {
            // The index advances only when nothing was removed, because a removal shifts the next
            // key into slot i. With statuses 3, 3, 1, both 3s go and i ends at 1.
            i++;
         }
      }
      this.owner.adapter.notifyDataSetChanged();
      // The neutral button stays enabled only while entries remain.
      this.owner.getButton(DialogInterface.BUTTON_NEUTRAL).setEnabled(this.owner.itemKeys.size() > 0);
      if (this.owner.itemKeys.size() == 0) {
         this.owner.dismiss();
      }
   }
}
