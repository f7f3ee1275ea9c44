/*
 * Sets the camera clock to the phone's current time on a worker thread. The live stream is stopped
 * for the change and restarted on both outcomes. A nonzero result shows only the failure message.
 * On success the clock string is cached in FileTypes, clock type 0 is saved, and status and side
 * menu are refreshed.
 */
package com.zenlavik.widget;

import com.zenlavik.LiveFragment;
import com.zenlavik.SideMenuFragment;
import com.zenlavik.library.amba1.CameraController2;
import com.zenlavik.media.FileTypes;
import com.zenlavik.media.RemoteCameraApi;
import com.sncoia.actioncamv2.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class ClockDateSaveTask implements Runnable {
   final DateTimeClickListener owner;

   ClockDateSaveTask(DateTimeClickListener owner) {
      this.owner = owner;
   }

   public void run() {
      LiveFragment.stopLiveStream();
      // Locale.US keeps the digits ASCII whatever the phone's locale is.
      this.owner.owner.dateTimeString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
      if (RemoteCameraApi.setSetting(CameraController2.cameraClock, this.owner.owner.dateTimeString) != 0) {
         LiveFragment.startLiveStream();
         this.owner.owner.showMessage(this.owner.owner.context.getString(R.string.msg_setting_fail));
         return;
      }
      FileTypes.clockValue = this.owner.owner.dateTimeString;
      FileTypes.prefsEditor.putInt("clockType", 0).commit();
      LiveFragment.startLiveStream();
      LiveFragment.refreshStatus();
      SideMenuFragment.postRebuildMenu(true);
      this.owner.owner.showMessage(this.owner.owner.context.getString(R.string.msg_setting_success));
   }
}
