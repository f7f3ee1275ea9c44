/*
 * Serves FileFragment's tabFragments list as pager pages. The count and each page come straight
 * from that list, so the list has to change before the pager is told about the change.
 */
package com.zenlavik;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class PagerFragmentAdapter extends FragmentPagerAdapter
{
	final FileFragment owner;

	PagerFragmentAdapter(final FileFragment fragment, final FragmentManager fragmentManager)
	{
		super(fragmentManager);
		owner = fragment;
	}

	// every page is treated as changed so it is recreated on refresh
	@Override
	public int getItemPosition(final Object object)
	{
		return POSITION_NONE;
	}

	@Override
	public Fragment getItem(final int position)
	{
		// Hands out the fragment instance already in the list for each position rather than
		// creating a new one.
		return owner.tabFragments.get(position);
	}

	@Override
	public int getCount()
	{
		return owner.tabFragments.size();
	}
}
