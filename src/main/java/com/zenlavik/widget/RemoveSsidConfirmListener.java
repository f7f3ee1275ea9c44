package com.zenlavik.widget;

import android.content.DialogInterface;

import com.zenlavik.SideMenuFragment;
import com.zenlavik.media.FileTypes;

class RemoveSsidConfirmListener implements DialogInterface.OnClickListener {
   final String ssid;
   final DialogLauncher owner;

   RemoveSsidConfirmListener(DialogLauncher paramDialogLauncher, String paramString) {
      this.owner = paramDialogLauncher;
      this.ssid = paramString;
   }

   public void onClick(DialogInterface paramDialogInterface, int paramInt) {
      // The SSIDs string holds each name followed by two spaces. Removing name plus separator
      // drops all its copies.
      FileTypes.prefsEditor.putString("SSIDs", FileTypes.prefs.getString("SSIDs", "").replace(this.ssid + "  ", "")).commit();
      SideMenuFragment.postConnectionState(false);
   }
}
