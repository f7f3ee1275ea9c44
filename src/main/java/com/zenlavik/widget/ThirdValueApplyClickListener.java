package com.zenlavik.widget;

import android.content.DialogInterface;

import com.zenlavik.media.CameraState;

class ThirdValueApplyClickListener implements DialogInterface.OnClickListener {
   final DialogLauncher owner;

   ThirdValueApplyClickListener(DialogLauncher paramDialogLauncher) {
      this.owner = paramDialogLauncher;
   }

   public void onClick(DialogInterface paramDialogInterface, int paramInt) {
      // Does nothing unless canStartCapture(true, true) passes. Otherwise it starts the stamp
      // write on its own thread.
      if (CameraState.canStartCapture(true, true)) {
         new Thread(new ThirdValueApplyTask(this)).start();
      }
   }
}
