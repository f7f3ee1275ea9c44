/*
 * Starts ThirdValueApplyTask on a new thread when apply is pressed, but only if
 * CameraState.canStartCapture allows it.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;

import com.zenlavik.media.CameraState;

class ThirdValueApplyClickListener implements DialogInterface.OnClickListener {
   final DialogLauncher owner;

   ThirdValueApplyClickListener(DialogLauncher owner) {
      this.owner = owner;
   }

   public void onClick(DialogInterface dialog, int which) {
      if (CameraState.canStartCapture(true, true)) {
         new Thread(new ThirdValueApplyTask(this)).start();
      }
   }
}
