package com.zenlavik.widget;

import android.view.View;

import com.zenlavik.library.cache.CacheEntry;

class RemoveFinishedClickListener implements View.OnClickListener {
   final DownloadListDialog owner;

   RemoveFinishedClickListener(DownloadListDialog paramDownloadListDialog) {
      this.owner = paramDownloadListDialog;
   }

   /**
    * Removes every entry with status 3 (downloaded). Then it refreshes the list and closes the
    * dialog if nothing remains.
    */
   public void onClick(View paramView) {
      int i = 0;
      // drop every entry whose download has finished (status 3)
      for (; ; ) {
         if (i >= this.owner.itemKeys.size()) {
            this.owner.adapter.notifyDataSetChanged();
            // The neutral button (-3) stays enabled only while entries remain.
            this.owner.getButton(-3).setEnabled(this.owner.itemKeys.size() > 0);
            if (this.owner.itemKeys.size() == 0) {
               this.owner.dismiss();
            }
            return;
         }
         String str = (String) this.owner.itemKeys.get(i);
         if (((CacheEntry) this.owner.taskMap.get(str)).priority == 3) {
            this.owner.itemKeys.remove(str);
            this.owner.taskMap.remove(str);
         } else {
            // i advances only when nothing was removed, since a removal shifts the next key into
            // slot i.
            i++;
         }
      }
   }
}
