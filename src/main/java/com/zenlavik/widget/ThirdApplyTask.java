/*
 * Sets the camera's capture mode to the option at the owner's selectedIndex, running on a worker
 * thread with the live stream stopped. If timelapse photo is on and options exist, it is first
 * switched off on the camera. A failure at either step restarts the stream, shows failure and
 * stops. Success stores the mode in FileTypes.photoCaptureMode, refreshes status, rebuilds the
 * side menu and shows success.
 */
package com.zenlavik.widget;

import com.zenlavik.LiveFragment;
import com.zenlavik.SideMenuFragment;
import com.zenlavik.media.FileTypes;
import com.zenlavik.media.RemoteCameraApi;
import com.zenlavik.library.amba1.CameraController2;
import com.sncoia.actioncamv2.R;

class ThirdApplyTask implements Runnable {
  final ThirdApplyListener confirmListener;

  ThirdApplyTask(ThirdApplyListener l) {
    confirmListener = l;
  }

  @Override
  public void run() {
    LiveFragment.stopLiveStream();

    // timelapse photo has to be switched off before the capture mode is changed
    if ((FileTypes.photoTimelapse != null) && (!FileTypes.photoTimelapse.equals("off"))
        && (FileTypes.photoTimelapseOptions.size() > 0)) {
      // If turning timelapse off fails, the capture mode is never sent. Once it succeeds, the
      // local photoTimelapse becomes "off" and stays so even if the mode change then fails.
      if (RemoteCameraApi.setSetting(CameraController2.timelapsePhoto, "off") != 0) {
        LiveFragment.startLiveStream();
        confirmListener.owner.showMessage(confirmListener.owner.context
            .getString(R.string.msg_setting_fail));
        return;
      }
      FileTypes.photoTimelapse = "off";
    }

    // Reached either with timelapse already off or null, with no timelapse options, or just after
    // switching it off.
    if (RemoteCameraApi.setSetting(CameraController2.captureMode,
        confirmListener.owner.options[confirmListener.owner.selectedIndex]) == 0) {
      FileTypes.photoCaptureMode =
          confirmListener.owner.options[confirmListener.owner.selectedIndex];
      LiveFragment.startLiveStream();
      LiveFragment.refreshStatus();
      SideMenuFragment.postRebuildMenu(true);
      confirmListener.owner.showMessage(confirmListener.owner.context
          .getString(R.string.msg_setting_success));
    } else {
      LiveFragment.startLiveStream();
      confirmListener.owner.showMessage(confirmListener.owner.context
          .getString(R.string.msg_setting_fail));
    }
  }
}
