/*
 * Keeps FileFragment's action bar and buttons in line with the selection. It stores both counts,
 * shows them as (selected/total), and sets each button's icon and visibility.
 */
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
		owner.itemCount = total;
		owner.selectedCount = selected;
		owner.actionBar.setTexts("(" + selected + "/" + total + ")", null);
		// Remote lists get a download icon and local ones a share icon.
		owner.downloadButton.setImageResource(owner.isRemote ? R.drawable.img_download : R.drawable.ic_share);
		owner.downloadButton.setVisibility(selected == 0 ? View.INVISIBLE : View.VISIBLE);
		// Shows select-all while selected < total and cancel otherwise, including an empty list at
		// 0/0.
		owner.selectAllButton.setImageResource(selected < total ? R.drawable.control_select_all : R.drawable.control_cancel_select);
		owner.deleteButton.setImageResource(R.drawable.img_delete);
		owner.deleteButton.setVisibility(selected == 0 ? View.INVISIBLE : View.VISIBLE);
	}
}
