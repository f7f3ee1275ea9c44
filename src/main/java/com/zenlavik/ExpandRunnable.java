/*
 * Rebuilds the side menu through the static SideMenuFragment instance, first closing the drawer
 * when closeFirst is true.
 */
package com.zenlavik;

/**
 * 負責重建選單<br><br>
 */
final class ExpandRunnable implements Runnable {
	final boolean closeFirst;

	ExpandRunnable(boolean closeFirst) {
		this.closeFirst = closeFirst;
	}

	@Override
	public void run() {
		if (closeFirst) {
			SideMenuFragment.instance.closeDrawer();
		}
		SideMenuFragment.instance.buildMenu();
	}
}
