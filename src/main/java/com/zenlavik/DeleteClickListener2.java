/*
 * Asks the user to confirm deleting the FileFragment's selection. Cancel sits on the positive
 * button and does nothing, while delete sits on the negative button, whose DeleteConfirmListener2
 * performs the deletion.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.library.widget.SingleDialogBuilder;
import com.sncoia.actioncamv2.R;

class DeleteClickListener2 implements View.OnClickListener
{
	final FileFragment owner;

	DeleteClickListener2(final FileFragment fragment)
	{
		owner = fragment;
	}

	@Override
	public void onClick(View v)
	{
		new SingleDialogBuilder(owner.getActivity()).setMessage(owner.getString(R.string.msg_file_delete))
				.setPositiveButton(owner.getString(R.string.btn_cancel), null)
				.setNegativeButton(owner.getString(R.string.btn_delete), new DeleteConfirmListener2(this)).show();
	}
}
