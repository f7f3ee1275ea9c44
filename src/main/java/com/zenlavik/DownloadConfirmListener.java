/*
 * Imports the selection of the FileFragment's current tab once the download dialog is confirmed,
 * then leaves select mode. It reaches the fragment through its click listener.
 */
package com.zenlavik;

import android.content.DialogInterface;

class DownloadConfirmListener implements DialogInterface.OnClickListener
{
	final DownloadClickListener owner;

	DownloadConfirmListener(final DownloadClickListener clickListener)
	{
		owner = clickListener;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		owner.owner.fileManager.importFiles(owner.owner.tabFragments.get(owner.owner.currentPage).getSelectedItems(false));
		owner.owner.updateSelectMode(false);
	}
}
