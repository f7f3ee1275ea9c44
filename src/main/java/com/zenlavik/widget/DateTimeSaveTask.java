/*
 * Builds the clock string from the date and time the user picked and sends it to the camera on a
 * worker thread. It follows the same stop, set, restart and refresh steps as the current-time
 * save, but saves clock type 1.
 */
package com.zenlavik.widget;

import com.zenlavik.LiveFragment;
import com.zenlavik.SideMenuFragment;
import com.zenlavik.library.amba1.CameraController2;
import com.zenlavik.media.FileTypes;
import com.zenlavik.media.RemoteCameraApi;
import com.sncoia.actioncamv2.R;

class DateTimeSaveTask implements Runnable {
   final DateTimeSaveClickListener owner;

   DateTimeSaveTask(DateTimeSaveClickListener owner) {
      this.owner = owner;
   }

   public void run() {
      LiveFragment.stopLiveStream();
      // the date picker reports months from 0
      this.owner.owner.owner.owner.dateTimeString = this.owner.owner.owner.owner.year + "-" + (this.owner.owner.owner.owner.month + 1) + "-" + this.owner.owner.owner.owner.day + " " + this.owner.owner.owner.owner.hour + ":" + this.owner.owner.owner.owner.minute + ":00";
      // On a nonzero result the stream is restarted and nothing is cached or saved.
      if (RemoteCameraApi.setSetting(CameraController2.cameraClock, this.owner.owner.owner.owner.dateTimeString) != 0) {
         LiveFragment.startLiveStream();
         this.owner.owner.owner.owner.showMessage(this.owner.owner.owner.owner.context.getString(R.string.msg_setting_fail));
         return;
      }
      FileTypes.clockValue = this.owner.owner.owner.owner.dateTimeString;
      FileTypes.prefsEditor.putInt("clockType", 1).commit();
      LiveFragment.startLiveStream();
      LiveFragment.refreshStatus();
      SideMenuFragment.postRebuildMenu(true);
      this.owner.owner.owner.owner.showMessage(this.owner.owner.owner.owner.context.getString(R.string.msg_setting_success));
   }
}
