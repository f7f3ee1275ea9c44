/*
 * On a dialog click, starts SecondaryApplyTask on a new thread if
 * CameraState.canStartCapture(true, true) returns true.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;

import com.zenlavik.media.CameraState;

class SecondaryApplyListener implements DialogInterface.OnClickListener {
  final DialogLauncher owner;

  SecondaryApplyListener(DialogLauncher parent) {
    owner = parent;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (CameraState.canStartCapture(true, true))
      (new Thread(new SecondaryApplyTask(this))).start();
  }
}
