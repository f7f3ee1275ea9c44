package com.zenlavik.widget;

import android.app.Activity;
import android.content.DialogInterface;

class ClearCacheClickListener implements DialogInterface.OnClickListener {
   final Activity activity;
   final DialogLauncher owner;

   ClearCacheClickListener(DialogLauncher paramDialogLauncher, Activity paramActivity) {
      this.owner = paramDialogLauncher;
      this.activity = paramActivity;
   }

   public void onClick(DialogInterface paramDialogInterface, int paramInt) {
      // Progress goes up before the worker starts. CacheDeleteDoneRunnable dismisses it once
      // deletion ends.
      DialogLauncher.show(this.activity, 3, false, null);
      new Thread(new CacheFileDeleteTask(this)).start();
   }
}
