package com.zenlavik.widget;

import android.content.DialogInterface;

import com.zenlavik.SideMenuFragment;
import com.zenlavik.media.FileTypes;

import java.util.regex.Pattern;

class RemoveSsidClickListener implements DialogInterface.OnClickListener {
   final String ssid;
   final DialogLauncher owner;

   RemoveSsidClickListener(DialogLauncher owner, String ssid) {
      this.owner = owner;
      this.ssid = ssid;
   }

   public void onClick(DialogInterface dialog, int which) {
      // Each stored name is followed by two spaces. replaceAll drops every occurrence of the whole
      // name, not the tail of a longer one; an unlisted name leaves the string unchanged.
      FileTypes.prefsEditor.putString("SSIDs", ("  " + FileTypes.prefs.getString("SSIDs", "")).replaceAll("(?<=  )" + Pattern.quote(this.ssid) + "  ", "").substring(2)).commit();
      SideMenuFragment.postRebuildMenu(false);
   }
}
