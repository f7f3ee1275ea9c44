/*
 * Runs after the cache files are deleted, posted back through the launcher's handler: it rebuilds
 * the side menu, shows the success message and dismisses the launcher dialog.
 */
package com.zenlavik.widget;

import com.zenlavik.SideMenuFragment;
import com.sncoia.actioncamv2.R;

class CacheDeleteDoneRunnable implements Runnable {
   final CacheFileDeleteTask owner;

   CacheDeleteDoneRunnable(CacheFileDeleteTask owner) {
      this.owner = owner;
   }

   public void run() {
      SideMenuFragment.postRebuildMenu(true);
      this.owner.owner.owner.showMessage(this.owner.owner.owner.context.getString(R.string.msg_setting_success));
      DialogLauncher.dismiss();
   }
}
