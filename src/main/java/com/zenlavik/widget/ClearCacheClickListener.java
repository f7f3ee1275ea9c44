/*
 * Dialog button handler that opens a DialogLauncher dialog first and then runs the cache deletion
 * on a new thread, so the click returns at once.
 */
package com.zenlavik.widget;

import android.app.Activity;
import android.content.DialogInterface;

class ClearCacheClickListener implements DialogInterface.OnClickListener {
   final Activity activity;
   final DialogLauncher owner;

   ClearCacheClickListener(DialogLauncher owner, Activity activity) {
      this.owner = owner;
      this.activity = activity;
   }

   public void onClick(DialogInterface dialog, int which) {
      DialogLauncher.show(this.activity, 3, false, null);
      new Thread(new CacheFileDeleteTask(this)).start();
   }
}
