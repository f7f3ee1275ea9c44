/*
 * Runs after a successful storage format. It calls LiveFragment.showLiveFragment(false) only when
 * FileFragment is active and in remote mode, and does nothing otherwise.
 */
package com.zenlavik.widget;

import com.zenlavik.FileFragment;
import com.zenlavik.LiveFragment;

class PostApplyTask implements Runnable {
  final FourthApplyTask taskRunner;

  PostApplyTask(FourthApplyTask parent) {
    taskRunner = parent;
  }

  @Override
  public void run() {
    if (!FileFragment.isFragmentActive()) {
      return;
    }

    if (!FileFragment.isRemoteMode()) {
      return;
    }

    LiveFragment.showLiveFragment(false);
  }
}
