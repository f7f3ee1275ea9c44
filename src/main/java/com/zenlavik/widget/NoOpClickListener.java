/*
 * Download list dialog button handler whose click leaves all state unchanged.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
   final DownloadListDialog owner;

   NoOpClickListener(DownloadListDialog owner) {
      this.owner = owner;
   }

   public void onClick(DialogInterface dialog, int which) {
   }
}
