package com.zenlavik;

import android.view.View;

class RecordClickListener implements View.OnClickListener
{
	final FileFragment owner;

	RecordClickListener(final FileFragment fragment)
	{
		owner = fragment;
	}

	@Override
	public void onClick(View v)
	{
		// Selects all on the current page only when selectedCount is below itemCount. Equal values
		// clear the selection.
		if (owner.selectedCount < owner.itemCount)
		{
			owner.tabFragments.get(owner.currentPage).selectAll(true);
		}
		else
		{
			owner.tabFragments.get(owner.currentPage).selectAll(false);
		}
	}
}
