/*
 * Keeps FileFragment's currentPage in step with the tapped tab and moves its view pager to that
 * page.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.library.widget.OnTabClickListener;

class TabSelectListener implements OnTabClickListener {
	final FileFragment tabHost;

	TabSelectListener(FileFragment tabHost) {
		this.tabHost = tabHost;
	}

	@Override
	public void onTabClick(View v, int position) {
		tabHost.currentPage = position;
		tabHost.viewPager.setCurrentItem(position);
	}
}
