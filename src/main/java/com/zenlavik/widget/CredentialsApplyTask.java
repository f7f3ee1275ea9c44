/*
 * Sends the user and password typed into the owner's two text fields to the camera through
 * RemoteCameraApi.setWifiCredentials, running on a worker thread.
 */
package com.zenlavik.widget;

import com.zenlavik.LiveFragment;
import com.zenlavik.SideMenuFragment;
import com.zenlavik.media.RemoteCameraApi;
import com.sncoia.actioncamv2.R;

class CredentialsApplyTask implements Runnable {
  final CredentialsApplyListener confirmListener;

  CredentialsApplyTask(CredentialsApplyListener l) {
    confirmListener = l;
  }

  @Override
  public void run() {
    // The live stream is stopped for the call and restarted on both branches. A zero result counts
    // as success and also rebuilds the side menu.
    LiveFragment.stopLiveStream();
    if (RemoteCameraApi.setWifiCredentials(confirmListener.owner.userField
        .getText().toString(), confirmListener.owner.passwordField.getText()
        .toString()) == 0) {
      LiveFragment.startLiveStream();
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
