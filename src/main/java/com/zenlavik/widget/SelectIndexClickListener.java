package com.zenlavik.widget;

import android.content.DialogInterface;

class SelectIndexClickListener implements DialogInterface.OnClickListener {
   final DialogLauncher owner;

   SelectIndexClickListener(DialogLauncher paramDialogLauncher) {
      this.owner = paramDialogLauncher;
   }

   /**
    * Only records the tapped row. Nothing changes until apply reads selectedIndex.
    */
   public void onClick(DialogInterface paramDialogInterface, int paramInt) {
      this.owner.selectedIndex = paramInt;
   }
}
