/*
 * Deletes the items selected on the FileFragment's current tab once the dialog is confirmed, then
 * leaves select mode. It reaches the fragment through the click listener that opened the dialog.
 */
package com.zenlavik;

import android.content.DialogInterface;

class DeleteConfirmListener2 implements DialogInterface.OnClickListener
{
	final DeleteClickListener2 owner;

	DeleteConfirmListener2(final DeleteClickListener2 clickListener)
	{
		owner = clickListener;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		owner.owner.fileManager.deleteFiles(owner.owner.getActivity(), owner.owner.tabFragments.get(owner.owner.currentPage)
				.getSelectedItems(true));
		owner.owner.updateSelectMode(false);
	}
}
