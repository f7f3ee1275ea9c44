/*
 * Switches FileFragment between file modes 0 and 1 through the static setFileMode, and a click
 * leaves any other mode unchanged.
 */
package com.zenlavik;

import android.view.View;

class ToggleClickListener implements View.OnClickListener
{
	final FileFragment owner;

	ToggleClickListener(final FileFragment fragment)
	{
		owner = fragment;
	}

	@Override
	public void onClick(View v)
	{
		if (owner.fileMode == 0)
		{
			FileFragment.setFileMode(1);
		}
		else if (owner.fileMode == 1)
		{
			FileFragment.setFileMode(0);
		}
	}
}
