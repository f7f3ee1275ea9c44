/*
 * On a dialog click, starts ThirdApplyTask on a new thread if CameraState.canStartCapture(true,
 * true) returns true.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;

import com.zenlavik.media.CameraState;

class ThirdApplyListener implements DialogInterface.OnClickListener {
  final DialogLauncher owner;

  ThirdApplyListener(DialogLauncher parent) {
    owner = parent;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (CameraState.canStartCapture(true, true))
      (new Thread(new ThirdApplyTask(this))).start();
  }
}
