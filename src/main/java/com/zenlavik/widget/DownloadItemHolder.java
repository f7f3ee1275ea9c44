/*
 * Holds the views of one download row so a recycled row can be rebound without repeated
 * findViewById calls; the adapter keeps it in the row view's tag.
 */
package com.zenlavik.widget;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class DownloadItemHolder {
   public ImageView cancelButton;
   public TextView name;
   final DownloadListDialog owner;
   public ImageView pauseButton;
   public ProgressBar progressBar;
   public TextView progressText;
   public TextView statusText;

   DownloadItemHolder(DownloadListDialog owner) {
      this.owner = owner;
   }
}
