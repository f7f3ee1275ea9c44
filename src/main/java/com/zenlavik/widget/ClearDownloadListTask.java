/*
 * Empties the dialog's key list and entry map together so they stay matched, then refreshes its
 * title and buttons; no download is cancelled here.
 */
package com.zenlavik.widget;

class ClearDownloadListTask implements Runnable {
   final DownloadListDialog owner;

   ClearDownloadListTask(DownloadListDialog owner) {
      this.owner = owner;
   }

   public void run() {
      this.owner.itemKeys.clear();
      this.owner.taskMap.clear();
      this.owner.updateTitleAndButtons();
   }
}
