package com.zenlavik;

import android.view.View;

import com.zenlavik.media.FileTypes;

class SideMenuItemClickListener implements View.OnClickListener
{
	final LiveFragment owner;
	
	SideMenuItemClickListener(LiveFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		// connectState 2 opens side menu group 5; every other mode opens group 4.
		if (FileTypes.connectState == 2)
			SideMenuFragment.postExpandGroup(5);
		else
			SideMenuFragment.postExpandGroup(4);
	}
}
