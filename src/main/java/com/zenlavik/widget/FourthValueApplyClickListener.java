package com.zenlavik.widget;

import android.content.DialogInterface;

import com.zenlavik.media.CameraState;

class FourthValueApplyClickListener implements DialogInterface.OnClickListener {
   final DialogLauncher owner;

   FourthValueApplyClickListener(DialogLauncher owner) {
      this.owner = owner;
   }

   public void onClick(DialogInterface dialog, int which) {
      // Does nothing unless canStartCapture(true, true) passes. Otherwise it starts the video
      // timelapse write on its own thread.
      if (CameraState.canStartCapture(true, true)) {
         new Thread(new FourthValueApplyTask(this)).start();
      }
   }
}
