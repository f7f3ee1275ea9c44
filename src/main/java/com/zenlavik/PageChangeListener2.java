package com.zenlavik;

import android.support.v4.view.do_;

class PageChangeListener2 implements do_
{
	final FileFragment owner;

	PageChangeListener2(final FileFragment fragment)
	{
		super();
		owner = fragment;
	}

	@Override
	public void b(final int state)
	{
		
	}

	@Override
	public void a(final int position, final float positionOffset, final int positionOffsetPixels)
	{
		
	}

	@Override
	public void a(final int position)
	{
		// currentPage must follow the pager, because the download, delete and select listeners
		// read it.
		owner.currentPage = position;
		owner.tabLayout.setCurrentTab(position, true);
		owner.tabLayout.updateTabs(true, true);
		// The page's loader is restarted only when its g() returns true.
		if (owner.tabFragments.get(position).g())
			owner.tabFragments.get(position).restartLoader();
	}
}
