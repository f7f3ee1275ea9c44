/*
 * Asks the user to confirm deleting the file shown in the preview. The positive button is Cancel
 * with no listener, and the negative button, labelled Delete, runs DeleteConfirmListener.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.library.widget.SingleDialogBuilder;
import com.sncoia.actioncamv2.R;

class DeleteClickListener implements View.OnClickListener {
    final PreviewFragment owner;

    DeleteClickListener(PreviewFragment previewFragment) {
        this.owner = previewFragment;
    }

    @Override
    public void onClick(View view) {
        new SingleDialogBuilder(this.owner.getActivity()).setMessage(this.owner.getString(R.string.msg_file_delete_single)).setPositiveButton(this.owner.getString(R.string.btn_cancel), null).setNegativeButton(this.owner.getString(R.string.btn_delete), new DeleteConfirmListener(this)).show();
    }
}
