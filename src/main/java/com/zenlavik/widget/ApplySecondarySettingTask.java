/*
 * Sends the photo-quality value picked in the dialog to the camera on the thread
 * ConfirmClickListener starts, pausing the live stream around the request, and on success stores
 * it locally and refreshes status and menu.
 */
package com.zenlavik.widget;

import com.zenlavik.LiveFragment;
import com.zenlavik.SideMenuFragment;
import com.zenlavik.library.amba1.CameraController2;
import com.zenlavik.media.FileTypes;
import com.zenlavik.media.RemoteCameraApi;
import com.sncoia.actioncamv2.R;

class ApplySecondarySettingTask implements Runnable {

	final ConfirmClickListener owner;

	ApplySecondarySettingTask(ConfirmClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		LiveFragment.stopLiveStream();

		// selectedIndex is whatever SelectItemListener last stored; a zero result counts as
		// success.
		if (RemoteCameraApi
				.setSetting(CameraController2.photoQuality,
						owner.picker.values[owner.picker.selectedIndex]) == 0) {
			FileTypes.photoQuality = owner.picker.values[owner.picker.selectedIndex];
			LiveFragment.startLiveStream();
			LiveFragment.refreshStatus();
			SideMenuFragment.postRebuildMenu(true);
			owner.picker.showMessage(owner.picker.context
					.getString(R.string.msg_setting_success));
		} else {
			LiveFragment.startLiveStream();
			owner.picker.showMessage(owner.picker.context
					.getString(R.string.msg_setting_fail));
		}
	}
}
