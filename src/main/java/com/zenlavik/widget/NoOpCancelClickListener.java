package com.zenlavik.widget;

import android.content.DialogInterface;

/**
 * Empty cancel handler: the button only lets the dialog close.
 */
class NoOpCancelClickListener implements DialogInterface.OnClickListener {
   final DownloadListDialog owner;

   NoOpCancelClickListener(DownloadListDialog paramDownloadListDialog) {
      this.owner = paramDownloadListDialog;
   }

   public void onClick(DialogInterface paramDialogInterface, int paramInt) {
   }
}
