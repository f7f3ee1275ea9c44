/*
 * Stores the tapped item's index in the launcher's selectedIndex, which ValueApplyTask later uses
 * to pick from options.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;

class SelectIndexClickListener implements DialogInterface.OnClickListener {
   final DialogLauncher owner;

   SelectIndexClickListener(DialogLauncher owner) {
      this.owner = owner;
   }

   public void onClick(DialogInterface dialog, int which) {
      this.owner.selectedIndex = which;
   }
}
