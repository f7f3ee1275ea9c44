package com.zenlavik.widget;

import android.content.DialogInterface;

import com.zenlavik.SideMenuFragment;
import com.zenlavik.media.FileTypes;

import java.util.regex.Pattern;

class RemoveSsidConfirmListener implements DialogInterface.OnClickListener {
   final String ssid;
   final DialogLauncher owner;

   RemoveSsidConfirmListener(DialogLauncher owner, String ssid) {
      this.owner = owner;
      this.ssid = ssid;
   }

   public void onClick(DialogInterface dialog, int which) {
      // The SSIDs string holds each name followed by two spaces. Removing the whole name, not the
      // tail of a longer one, plus separator drops all its copies.
      FileTypes.prefsEditor.putString("SSIDs", ("  " + FileTypes.prefs.getString("SSIDs", "")).replaceAll("(?<=  )" + Pattern.quote(this.ssid) + "  ", "").substring(2)).commit();
      SideMenuFragment.postRebuildMenu(false);
   }
}
