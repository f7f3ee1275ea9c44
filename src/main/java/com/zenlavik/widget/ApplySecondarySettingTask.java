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
		// Live view stops during the change; both branches restart it, success or not.
		LiveFragment.stopLive();

		// Zero means the camera accepted the quality; only then is the cached quality updated and
		// success reported.
		if (RemoteCameraApi
				.setSetting(CameraController2.photoQuality,
						owner.picker.values[owner.picker.selectedIndex]) == 0) {
			FileTypes.currentPhotoQuality = owner.picker.values[owner.picker.selectedIndex];
			LiveFragment.refreshLive();
			LiveFragment.refreshStatus();
			SideMenuFragment.postConnectionState(true);
			owner.picker.showMessage(owner.picker.context
					.getString(R.string.msg_setting_success));
		} else {
			LiveFragment.refreshLive();
			owner.picker.showMessage(owner.picker.context
					.getString(R.string.msg_setting_fail));
		}
	}
}
