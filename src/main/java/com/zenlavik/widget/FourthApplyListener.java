package com.zenlavik.widget;

import android.content.DialogInterface;

import com.zenlavik.media.CameraState;

class FourthApplyListener implements DialogInterface.OnClickListener {
  final DialogLauncher owner;

  FourthApplyListener(DialogLauncher parent) {
    owner = parent;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Formats the camera's SD card on a new thread, and only when canStartCapture allows it.
    if (CameraState.canStartCapture(true, true))
      (new Thread(new FourthApplyTask(this))).start();
  }
}
