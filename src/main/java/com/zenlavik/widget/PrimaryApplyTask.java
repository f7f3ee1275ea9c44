/*
 * Sends the option at the owner's selectedIndex to the camera as the photoStamp setting on a
 * worker thread, with the live stream stopped for the call. On success it copies the value into
 * FileTypes.photoStamp, restarts and refreshes the live view, rebuilds the side menu and shows
 * success. On failure it only restarts the stream and shows the failure message.
 */
package com.zenlavik.widget;

import com.zenlavik.LiveFragment;
import com.zenlavik.SideMenuFragment;
import com.zenlavik.media.FileTypes;
import com.zenlavik.media.RemoteCameraApi;
import com.zenlavik.library.amba1.CameraController2;
import com.sncoia.actioncamv2.R;

class PrimaryApplyTask implements Runnable {
  final PrimaryApplyListener confirmListener;

  PrimaryApplyTask(PrimaryApplyListener l) {
    confirmListener = l;
  }

  @Override
  public void run() {
    LiveFragment.stopLiveStream();

    // Zero means the camera accepted the value. Only then is the local photoStamp updated.
    if (RemoteCameraApi.setSetting(CameraController2.photoStamp,
        confirmListener.owner.options[confirmListener.owner.selectedIndex]) == 0) {
      FileTypes.photoStamp =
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
