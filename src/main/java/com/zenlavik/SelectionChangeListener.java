package com.zenlavik;

import android.view.View;

import com.sncoia.actioncamv2.R;

class SelectionChangeListener implements SelectionCountListener
{
	final FileFragment owner;
	
	SelectionChangeListener(FileFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onCountChanged(int total, int selected)
	{
		owner.scrollPosition = total;
		owner.tabCount = selected;
		// Title reads e.g. (2/5) for 2 of 5 selected.
		owner.actionBar.setTexts("(" + selected + "/" + total + ")", null);
		// Remote lists offer download, local ones share; both hide when nothing is selected.
		owner.bottomImage1.setImageResource(owner.isRemote ? R.drawable.img_download : R.drawable.ic_share);
		owner.bottomImage1.setVisibility(selected == 0 ? View.INVISIBLE : View.VISIBLE);
		// Shows select-all until every item is selected, then the cancel icon.
		owner.bottomImage2.setImageResource(selected < total ? R.drawable.control_select_all : R.drawable.control_cancel_select);
		owner.bottomImage3.setImageResource(R.drawable.img_delete);
		owner.bottomImage3.setVisibility(selected == 0 ? View.INVISIBLE : View.VISIBLE);
	}
}
