/*
 * Button handler for the download list dialog with an empty body, so a tap changes no state.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;

class NoOpCancelClickListener implements DialogInterface.OnClickListener {
   final DownloadListDialog owner;

   NoOpCancelClickListener(DownloadListDialog owner) {
      this.owner = owner;
   }

   public void onClick(DialogInterface dialog, int which) {
   }
}
