/*
 * Calls RemoteCameraApi.cancelDownloads, then empties the dialog's key list and entry map and
 * refreshes its title and buttons. The dialog then no longer lists the cancelled entries.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;

import com.zenlavik.media.RemoteCameraApi;

class ClearDownloadsClickListener implements DialogInterface.OnClickListener {
   final DownloadListDialog owner;

   ClearDownloadsClickListener(DownloadListDialog owner) {
      this.owner = owner;
   }

   public void onClick(DialogInterface dialog, int which) {
      RemoteCameraApi.cancelDownloads();
      this.owner.itemKeys.clear();
      this.owner.taskMap.clear();
      this.owner.updateTitleAndButtons();
   }
}
