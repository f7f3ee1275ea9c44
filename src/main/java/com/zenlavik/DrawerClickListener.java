package com.zenlavik;

import android.view.View;

/**
 * 負責聽收合狀態<br><br>
 */
class DrawerClickListener implements View.OnClickListener {
    final FileFragment fragment;

	DrawerClickListener(FileFragment fragment) {
        this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The flag passed to updateSelectMode is true only outside select mode.
		if (!fragment.isInSelectMode()) {
			fragment.updateSelectMode(true);
		} else {
			fragment.updateSelectMode(false);
		}
	}
}
