/*
 * Handles the download button of FileFragment. For remote files it asks for confirmation and
 * leaves the import to DownloadConfirmListener. For local files it shares the current tab's
 * selection at once and leaves select mode.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.library.widget.SingleDialogBuilder;
import com.sncoia.actioncamv2.R;

class DownloadClickListener implements View.OnClickListener
{
	final FileFragment owner;

	DownloadClickListener(final FileFragment fragment)
	{
		owner = fragment;
	}

	@Override
	public void onClick(View v)
	{
		if (owner.isRemote)
		{
			// Select mode stays on here until the dialog is confirmed, and cancelling keeps the
			// selection as it is.
			new SingleDialogBuilder(owner.getActivity()).setMessage(owner.getString(R.string.msg_file_download))
					.setPositiveButton(owner.getString(R.string.btn_cancel), null)
					.setNegativeButton(owner.getString(R.string.btn_download), new DownloadConfirmListener(this)).show();
		}
		else
		{
			owner.fileManager.shareFiles(owner.getActivity(), owner.tabFragments.get(owner.currentPage).getSelectedItems(false));
			owner.updateSelectMode(false);
		}
	}
}
