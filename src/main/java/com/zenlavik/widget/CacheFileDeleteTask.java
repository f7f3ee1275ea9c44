/*
 * Worker-thread step that passes the download directory to the launcher's clearCache, then posts
 * CacheDeleteDoneRunnable to the launcher's handler for the finishing UI work.
 */
package com.zenlavik.widget;

import com.zenlavik.media.FileTypes;

import java.io.File;

class CacheFileDeleteTask implements Runnable {
   final ClearCacheClickListener owner;

   CacheFileDeleteTask(ClearCacheClickListener owner) {
      this.owner = owner;
   }

   public void run() {
      File cacheRoot = new File(FileTypes.downloadPath);
      this.owner.owner.clearCache(cacheRoot);
      this.owner.owner.handler.post(new CacheDeleteDoneRunnable(this));
   }
}
