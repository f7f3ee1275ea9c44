package com.zenlavik.widget;

import android.content.DialogInterface;

import com.zenlavik.media.RemoteCameraApi;

class ClearDownloadsClickListener implements DialogInterface.OnClickListener {
   final DownloadListDialog owner;

   ClearDownloadsClickListener(DownloadListDialog paramDownloadListDialog) {
      this.owner = paramDownloadListDialog;
   }

   public void onClick(DialogInterface paramDialogInterface, int paramInt) {
      RemoteCameraApi.isStreaming();
      // Keys and map are cleared together because the adapter looks up every key in taskMap.
      this.owner.itemKeys.clear();
      this.owner.taskMap.clear();
      this.owner.updateTitleAndButtons();
   }
}
