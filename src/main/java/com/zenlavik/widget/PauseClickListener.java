package com.zenlavik.widget;

import android.view.View;

/**
 * Empty handler: tapping pause has no effect.
 */
class PauseClickListener implements View.OnClickListener {
   final DownloadListAdapter owner;

   PauseClickListener(DownloadListAdapter paramDownloadListAdapter) {
      this.owner = paramDownloadListAdapter;
   }

   public void onClick(View paramView) {
   }
}
