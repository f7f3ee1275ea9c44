package com.zenlavik;

/**
 * 負責設定狀態<br><br>
 */
class SyncDrawerRunnable implements Runnable {
    final SideMenuFragment fragment;

	SyncDrawerRunnable(SideMenuFragment fragment) {
        this.fragment = fragment;
	}

	@Override
	public void run() {
		// Only calls syncState() on the drawer toggle; no WIFI state is read here.
		fragment.drawerToggle.syncState();
	}
}
