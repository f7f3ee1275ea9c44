/*
 * Sends the selected option to the camera as its video quality from a worker thread. The live
 * stream is stopped for the change and restarted on both outcomes. A nonzero result shows the
 * failure message and keeps the old cached value. Success caches the option in FileTypes and
 * refreshes the status and the side menu.
 */
package com.zenlavik.widget;

import com.zenlavik.LiveFragment;
import com.zenlavik.SideMenuFragment;
import com.zenlavik.library.amba1.CameraController2;
import com.zenlavik.media.FileTypes;
import com.zenlavik.media.RemoteCameraApi;
import com.sncoia.actioncamv2.R;

class SecondValueApplyTask implements Runnable {
   final SecondValueApplyClickListener owner;

   SecondValueApplyTask(SecondValueApplyClickListener owner) {
      this.owner = owner;
   }

   public void run() {
      LiveFragment.stopLiveStream();
      if (RemoteCameraApi.setSetting(CameraController2.videoQuality, this.owner.owner.options[this.owner.owner.selectedIndex]) != 0) {
         LiveFragment.startLiveStream();
         this.owner.owner.showMessage(this.owner.owner.context.getString(R.string.msg_setting_fail));
         return;
      }
      FileTypes.videoQuality = this.owner.owner.options[this.owner.owner.selectedIndex];
      LiveFragment.startLiveStream();
      LiveFragment.refreshStatus();
      SideMenuFragment.postRebuildMenu(true);
      this.owner.owner.showMessage(this.owner.owner.context.getString(R.string.msg_setting_success));
   }
}
