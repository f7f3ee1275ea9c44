/*
 * Default tab listener for FNTabLayout that ignores every tab click.
 */
package com.zenlavik.library.widget;

import android.view.View;

class NoOpTabListener implements OnTabClickListener
{

	final FNTabLayout tabLayout;

	NoOpTabListener(FNTabLayout tabLayout)
	{
		this.tabLayout = tabLayout;
	}

	@Override
	public void onTabClick(View v, int pos)
	{
	}

}
