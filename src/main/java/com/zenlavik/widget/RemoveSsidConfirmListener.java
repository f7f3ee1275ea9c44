package com.zenlavik.widget;

import android.content.DialogInterface;

import com.zenlavik.SideMenuFragment;
import com.zenlavik.media.FileTypes;

import java.util.regex.Pattern;

class RemoveSsidConfirmListener implements DialogInterface.OnClickListener {
   final String ssid;
   final DialogLauncher owner;

   RemoveSsidConfirmListener(DialogLauncher paramDialogLauncher, String paramString) {
      this.owner = paramDialogLauncher;
      this.ssid = paramString;
   }

   public void onClick(DialogInterface paramDialogInterface, int paramInt) {
      // The SSIDs string holds each name followed by two spaces. Removing the whole name, not the
      // tail of a longer one, plus separator drops all its copies.
      FileTypes.prefsEditor.putString("SSIDs", ("  " + FileTypes.prefs.getString("SSIDs", "")).replaceAll("(?<=  )" + Pattern.quote(this.ssid) + "  ", "").substring(2)).commit();
      SideMenuFragment.postRebuildMenu(false);
   }
}
