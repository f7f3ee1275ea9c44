/*
 * Stores the index the user tapped in a dialog as selectedIndex on the owning DialogLauncher.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;

class ChoiceSelectListener implements DialogInterface.OnClickListener {
  final DialogLauncher owner;

  ChoiceSelectListener(DialogLauncher parent) {
    owner = parent;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    owner.selectedIndex = which;
  }
}
