package com.zenlavik;

/**
 * 負責設定狀態<br><br>
 */
class WifiRefreshRunnable implements Runnable {
    final SideMenuFragment fragment;

	WifiRefreshRunnable(SideMenuFragment fragment) {
        this.fragment = fragment;
	}

	@Override
	public void run() {
		// Only calls syncState() on the drawer toggle; no WIFI state is read here.
		fragment.drawerToggle.syncState();
	}
}
