/*
 * Extends the drawer toggle so that the first drawer open is recorded, both in the fragment field
 * and under "navigation_drawer_learned" in default shared preferences. Opening the drawer also
 * starts the fragment handler's message 0 while the switch list is expanded, and closing it
 * removes that message. When the fragment is not added, both callbacks do only the base-class
 * work.
 */
package com.zenlavik;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * 側邊選單狀態改變監聽<br><br>
 */
class DrawerToggle extends ActionBarDrawerToggle {
    final SideMenuFragment fragment;

	DrawerToggle(SideMenuFragment fragment, Activity activity, DrawerLayout drawerLayout, int drawerImageRes, int openDescriptionRes, int closeDescriptionRes) {
        super(activity, drawerLayout, drawerImageRes, openDescriptionRes, closeDescriptionRes);
        this.fragment = fragment;
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		super.onDrawerOpened(drawerView);

		// isAdded guards the getActivity call that the preference write needs.
		if (fragment.isAdded()) {
			if (!fragment.drawerLearned) {
				fragment.drawerLearned = true;
				PreferenceManager.getDefaultSharedPreferences(fragment.getActivity())
								 .edit()
								 .putBoolean("navigation_drawer_learned", true)
								 .apply();
			}
			// Message 0 is only started when the switch list is expanded; onDrawerClosed removes
			// it so it does not outlive the open drawer.
			if (fragment.switchListExpanded) {
				fragment.handler.sendEmptyMessage(0);
			}
		}
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		super.onDrawerClosed(drawerView);

		if (fragment.isAdded()) {
			fragment.handler.removeMessages(0);
		}
	}
}
