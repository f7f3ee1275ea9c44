/*
 * Shows a short toast with the no-small-file message from the owner's resources when clicked, and
 * changes no state.
 */
package com.zenlavik;

import android.view.View;
import android.widget.Toast;

import com.zenlavik.library.widget.ToastHelper;
import com.sncoia.actioncamv2.R;

/**
 * 顯示沒有小檔案的提示訊息<br><br>
 */
class SmallFileClickListener implements View.OnClickListener {
    final MediaPagerAdapter adapter;

	SmallFileClickListener(MediaPagerAdapter adapter) {
        this.adapter = adapter;
    }

	@Override
	public void onClick(View v) {
		ToastHelper.showToast(adapter.owner.getActivity(), adapter.owner.getString(R.string.msg_no_small_file), Toast.LENGTH_SHORT).show();
	}
}
