/*
 * Calls owner.playStream on a long press and returns false, so the press is not reported as
 * consumed.
 */
package com.zenlavik;

import android.view.View;

class LongPressListener implements View.OnLongClickListener
{
	final LiveFragment owner;
	
	LongPressListener(LiveFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public boolean onLongClick(View v)
	{
		owner.playStream();
		return false;
	}
}
