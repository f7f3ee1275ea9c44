/*
 * Stores the tapped index as selectedIndex on the owning DialogLauncher.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;

class SecondaryChoiceListener implements DialogInterface.OnClickListener {
  final DialogLauncher owner;

  SecondaryChoiceListener(DialogLauncher parent) {
    owner = parent;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    owner.selectedIndex = which;
  }
}
