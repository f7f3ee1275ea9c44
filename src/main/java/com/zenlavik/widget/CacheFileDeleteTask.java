package com.zenlavik.widget;

import com.zenlavik.media.FileTypes;

import java.io.File;

class CacheFileDeleteTask implements Runnable {
   final ClearCacheClickListener owner;

   CacheFileDeleteTask(ClearCacheClickListener paramClearCacheClickListener) {
      this.owner = paramClearCacheClickListener;
   }

   /**
    * Deletes off the UI thread, then posts the UI updates to the launcher's handler.
    */
   public void run() {
      File localFile = new File(FileTypes.downloadPath);
      this.owner.owner.clearCache(localFile);
      this.owner.owner.handler.post(new CacheDeleteDoneRunnable(this));
   }
}
