/*
 * On click, expands side-menu group 0 when wifiHelper reports no connection; otherwise it asks
 * MainActivity.instance to show its switch progress.
 */
package com.zenlavik;

import android.view.View;

class MenuClickListener implements View.OnClickListener
{
	final LiveFragment owner;
	
	MenuClickListener(LiveFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		if (!owner.wifiHelper.isConnected())
		{
			SideMenuFragment.postExpandGroup(0);
		}
		else
		{
			MainActivity.instance.showSwitchProgress(null);
		}
	}
}
