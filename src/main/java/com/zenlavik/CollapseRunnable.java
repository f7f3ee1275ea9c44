/*
 * Closes the side menu drawer through the static SideMenuFragment instance when run.
 */
package com.zenlavik;

/**
 * 負責關閉側邊選單<br><br>
 */
final class CollapseRunnable implements Runnable {

	@Override
	public void run() {
		SideMenuFragment.instance.closeDrawer();
	}
}
