package com.zenlavik.widget;

import android.content.DialogInterface;

import com.zenlavik.media.CameraState;

class ValueApplyClickListener implements DialogInterface.OnClickListener {
   final DialogLauncher owner;

   ValueApplyClickListener(DialogLauncher paramDialogLauncher) {
      this.owner = paramDialogLauncher;
   }

   /**
    * Skipped entirely unless canStartCapture(true, true) passes. The camera write runs on a new
    * thread.
    */
   public void onClick(DialogInterface paramDialogInterface, int paramInt) {
      if (CameraState.canStartCapture(true, true)) {
         new Thread(new ValueApplyTask(this)).start();
      }
   }
}
