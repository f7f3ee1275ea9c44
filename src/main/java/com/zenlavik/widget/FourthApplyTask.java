/*
 * Formats the camera's storage through RemoteCameraApi.formatStorage on a worker thread, with the
 * live stream stopped during the call and restarted afterwards. The result is reported through the
 * owning DialogLauncher's showMessage.
 */
package com.zenlavik.widget;

import com.zenlavik.LiveFragment;
import com.zenlavik.SideMenuFragment;
import com.zenlavik.media.RemoteCameraApi;
import com.sncoia.actioncamv2.R;

class FourthApplyTask implements Runnable {
  final FourthApplyListener confirmListener;

  FourthApplyTask(FourthApplyListener l) {
    confirmListener = l;
  }

  @Override
  public void run() {
    LiveFragment.stopLiveStream();
    // Zero means the format succeeded, and only then is PostApplyTask queued.
    if (RemoteCameraApi.formatStorage() == 0) {
      LiveFragment.startLiveStream();
      SideMenuFragment.postRebuildMenu(true);
      confirmListener.owner.showMessage(confirmListener.owner.context
          .getString(R.string.msg_setting_success));

      // Posted through the owner's handler, so PostApplyTask runs on the thread whose looper backs
      // that handler, not on this worker thread.
      confirmListener.owner.handler.post(new PostApplyTask(this));
    } else {
      LiveFragment.startLiveStream();
      confirmListener.owner.showMessage(confirmListener.owner.context
          .getString(R.string.msg_setting_fail));
    }
  }
}
