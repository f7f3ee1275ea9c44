/*
 * Keeps FileFragment in step with the pager, and only page selection is acted on. When a page is
 * selected, it records the page, selects and shows its tab, and refreshes that page's loader.
 */
package com.zenlavik;

import android.support.v4.view.ViewPager;

class PageChangeListener2 implements ViewPager.OnPageChangeListener
{
	final FileFragment owner;

	PageChangeListener2(final FileFragment fragment)
	{
		owner = fragment;
	}

	@Override
	public void onPageScrollStateChanged(final int state)
	{
		
	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels)
	{
		
	}

	@Override
	public void onPageSelected(final int position)
	{
		// The delete, download and select listeners read currentPage to find the tab whose
		// selection they act on.
		owner.currentPage = position;
		owner.tabLayout.selectTab(position, true);
		owner.tabLayout.setVisibleAnimated(true, true);
		// The page's loader is restarted only when its isVisible() returns true.
		if (owner.tabFragments.get(position).isVisible())
			owner.tabFragments.get(position).restartLoader();
	}
}
