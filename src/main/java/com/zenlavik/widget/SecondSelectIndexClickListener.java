package com.zenlavik.widget;

import android.content.DialogInterface;

class SecondSelectIndexClickListener implements DialogInterface.OnClickListener {
   final DialogLauncher owner;

   SecondSelectIndexClickListener(DialogLauncher paramDialogLauncher) {
      this.owner = paramDialogLauncher;
   }

   public void onClick(DialogInterface paramDialogInterface, int paramInt) {
      // Stores the tapped row only; the apply click later reads selectedIndex.
      this.owner.selectedIndex = paramInt;
   }
}
