package com.zenlavik.widget;

import android.content.DialogInterface;

/**
 * Empty handler: pressing the button only closes the dialog.
 */
class NoOpClickListener implements DialogInterface.OnClickListener {
   final DownloadListDialog owner;

   NoOpClickListener(DownloadListDialog paramDownloadListDialog) {
      this.owner = paramDownloadListDialog;
   }

   public void onClick(DialogInterface paramDialogInterface, int paramInt) {
   }
}
