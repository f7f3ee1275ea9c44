package com.zenlavik.widget;

import android.content.DialogInterface;

import com.zenlavik.MainActivity;

/**
 * On confirm, shows switch progress with the message fixed at construction time.
 */
class ConfirmMessageClickListener implements DialogInterface.OnClickListener {
   final String message;
   final DialogLauncher owner;

   ConfirmMessageClickListener(DialogLauncher paramDialogLauncher, String paramString) {
      this.owner = paramDialogLauncher;
      this.message = paramString;
   }

   public void onClick(DialogInterface paramDialogInterface, int paramInt) {
      MainActivity.instance.showSwitchProgress(this.message);
   }
}
