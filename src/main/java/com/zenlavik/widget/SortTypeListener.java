/*
 * Applies the sort type held in the owner's selectedIndex when confirmed. For 0 or 1, the file
 * manager is re-sorted if that differs from sortIndex, the choice is stored under "sortType" in
 * preferences, the side menu is rebuilt and success is shown. Any other index does nothing.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;

import com.zenlavik.SideMenuFragment;
import com.zenlavik.media.FileTypes;
import com.sncoia.actioncamv2.R;

class SortTypeListener implements DialogInterface.OnClickListener {
  final DialogLauncher owner;
  /**
   * Fixed when the listener is built and compared with selectedIndex on each click.
   */
  final int sortIndex;

  SortTypeListener(DialogLauncher parent, int index) {
    owner = parent;
    sortIndex = index;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (owner.selectedIndex == 0) {
      // The file manager re-sorts only on a change, but the preference is still written and success
      // still shown.
      if (sortIndex != owner.selectedIndex) {
        owner.fileManager.sort(0);
      }
      FileTypes.prefsEditor.putInt("sortType", 0).commit();
      SideMenuFragment.postRebuildMenu(true);
      owner.showMessage(owner.context.getString(R.string.msg_setting_success));
    } else if (owner.selectedIndex == 1) {
      if (sortIndex != owner.selectedIndex) {
        owner.fileManager.sort(1);
      }
      FileTypes.prefsEditor.putInt("sortType", 1).commit();
      SideMenuFragment.postRebuildMenu(true);
      owner.showMessage(owner.context.getString(R.string.msg_setting_success));
    }
  }
}
