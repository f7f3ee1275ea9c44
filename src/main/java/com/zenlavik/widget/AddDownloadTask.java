/*
 * Queues one file for download from the download list dialog. It shows the dialog if it is hidden.
 * A path that is already listed only brings up a short toast. Otherwise it starts the download and
 * records the entry under its path in both itemKeys and taskMap, then refreshes the dialog's title
 * and buttons.
 */
package com.zenlavik.widget;

import android.widget.Toast;

import com.zenlavik.library.cache.CacheEntry;
import com.zenlavik.library.widget.ToastHelper;
import com.zenlavik.media.RemoteCameraApi;
import com.sncoia.actioncamv2.R;

import java.io.File;

class AddDownloadTask implements Runnable {
   final CacheEntry item;
   final int priority;
   final DownloadListDialog owner;
   final boolean boost;
   final boolean resume;
   final File file;

   AddDownloadTask(DownloadListDialog owner, CacheEntry item, File file, boolean boost, int priority, boolean resume) {
      this.owner = owner;
      this.item = item;
      this.file = file;
      this.boost = boost;
      this.priority = priority;
      this.resume = resume;
   }

   public void run() {
      if (!this.owner.isShowing()) {
         this.owner.show();
      }
      if (this.owner.itemKeys.contains(this.item.path)) {
         ToastHelper.showToast(this.owner.activity, this.owner.activity.getString(R.string.msg_file_in_download_list), Toast.LENGTH_SHORT).show();
      } else {
         // The list adapter shows status 1 as waiting to download.
         this.item.priority = 1;
         RemoteCameraApi.download(this.file, this.item, this.boost, this.priority, this.resume);
         this.owner.itemKeys.add(this.item.path);
         this.owner.taskMap.put(this.item.path, this.item);
         this.owner.updateTitleAndButtons();
      }
   }
}
