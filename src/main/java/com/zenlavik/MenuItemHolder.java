/*
 * Caches the views of one inflated side menu row, so SideMenuAdapter can refill a recycled row
 * without looking its views up again.
 */
package com.zenlavik;

import android.widget.ImageView;
import android.widget.TextView;

class MenuItemHolder
{
	final SideMenuFragment fragment;
	public ImageView icon;
	public ImageView arrowIcon;
	public TextView singleText;
	public TextView firstText;
	public TextView secondText;
	public TextView thirdText;

	MenuItemHolder(final SideMenuFragment fragment)
	{
		this.fragment = fragment;
	}
}
