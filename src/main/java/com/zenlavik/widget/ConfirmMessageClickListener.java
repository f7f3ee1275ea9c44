/*
 * Dialog button handler that passes its stored message to the main activity's switch progress
 * display; the dialog and the button index are ignored.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;

import com.zenlavik.MainActivity;

class ConfirmMessageClickListener implements DialogInterface.OnClickListener {
   final String message;
   final DialogLauncher owner;

   ConfirmMessageClickListener(DialogLauncher owner, String message) {
      this.owner = owner;
      this.message = message;
   }

   public void onClick(DialogInterface dialog, int which) {
      MainActivity.instance.showSwitchProgress(this.message);
   }
}
