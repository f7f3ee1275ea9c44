/*
 * Expands the side menu group at the stored position through the static SideMenuFragment instance.
 */
package com.zenlavik;

/**
 * 負責捲動到指定位置<br><br>
 */
final class ScrollRunnable implements Runnable {
	final int position;

	ScrollRunnable(int position) {
		this.position = position;
	}

	@Override
	public void run() {
		SideMenuFragment.instance.expandGroup(position);
	}
}
