package com.zenlavik.widget;

import android.content.DialogInterface;

import com.zenlavik.media.CameraState;

class FourthValueApplyClickListener implements DialogInterface.OnClickListener {
   final DialogLauncher owner;

   FourthValueApplyClickListener(DialogLauncher paramDialogLauncher) {
      this.owner = paramDialogLauncher;
   }

   public void onClick(DialogInterface paramDialogInterface, int paramInt) {
      // Does nothing unless canStartCapture(true, true) passes. Otherwise it starts the video
      // timelapse write on its own thread.
      if (CameraState.canStartCapture(true, true)) {
         new Thread(new FourthValueApplyTask(this)).start();
      }
   }
}
