/*
 * Stores the tapped item's index in the launcher's selectedIndex, which ThirdValueApplyTask later
 * uses to pick from options.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;

class ThirdSelectIndexClickListener implements DialogInterface.OnClickListener {
   final DialogLauncher owner;

   ThirdSelectIndexClickListener(DialogLauncher owner) {
      this.owner = owner;
   }

   public void onClick(DialogInterface dialog, int which) {
      this.owner.selectedIndex = which;
   }
}
