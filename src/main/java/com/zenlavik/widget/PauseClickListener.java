/*
 * Handler set on each row's pause icon; a tap changes no state.
 */
package com.zenlavik.widget;

import android.view.View;

class PauseClickListener implements View.OnClickListener {
   final DownloadListAdapter owner;

   PauseClickListener(DownloadListAdapter owner) {
      this.owner = owner;
   }

   public void onClick(View view) {
   }
}
