/*
 * Click listener shared by a tab layout's tab views; it finds the clicked view's index by scanning
 * tabViews and passes the view and index to the layout's current tab listener.
 */
package com.zenlavik.library.widget;

import android.view.View;

class TabClickListener implements View.OnClickListener
{

	final FNTabLayout tabLayout;

	TabClickListener(FNTabLayout tabLayout)
	{
		this.tabLayout = tabLayout;
	}

	@Override
	public void onClick(View v)
	{
		for (int i = 0; i < this.tabLayout.tabCount; i++)
		{
			if (v.equals(this.tabLayout.tabViews[i]))
			{
				this.tabLayout.tabClickListener.onTabClick(v, i);
			}
		}
	}

}
