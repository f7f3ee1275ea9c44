package com.zenlavik;

import android.support.v4.app.Fragment;
import android.support.v4.app.ae;
import android.support.v4.app.am;

/**
 * The pages are the owner's tabFragments in list order, and the count is the size of that list.
 */
class PagerFragmentAdapter extends am
{
	final FileFragment owner;

	PagerFragmentAdapter(final FileFragment fragment, final ae fragmentManager)
	{
		super(fragmentManager);
		owner = fragment;
	}

	// every page is treated as changed so it is recreated on refresh
	@Override
	public int a(final Object object)
	{
		return -2;
	}

	@Override
	public Fragment a(final int position)
	{
		return owner.tabFragments.get(position);
	}

	@Override
	public int b()
	{
		return owner.tabFragments.size();
	}
}
