/*
 * Sends the photo-size value picked in the launcher dialog to the camera, pausing the live stream
 * around the request, and on success mirrors it locally and refreshes the status and side menu.
 */
package com.zenlavik.widget;

import com.zenlavik.LiveFragment;
import com.zenlavik.SideMenuFragment;
import com.zenlavik.library.amba1.CameraController2;
import com.zenlavik.media.FileTypes;
import com.zenlavik.media.RemoteCameraApi;
import com.sncoia.actioncamv2.R;

class ApplyPrimarySettingTask implements Runnable {

	final SettingDialogHolder owner;
	
	ApplyPrimarySettingTask(SettingDialogHolder owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		LiveFragment.stopLiveStream();

		// A zero result counts as success; both branches restart the stream, since it was stopped
		// above.
		if (RemoteCameraApi.setSetting(
				CameraController2.photoSize,
				owner.launcher.values[owner.launcher.selectedIndex]) == 0) {
			FileTypes.photoResolution = owner.launcher.values[owner.launcher.selectedIndex];
			LiveFragment.startLiveStream();
			LiveFragment.refreshStatus();
			SideMenuFragment.postRebuildMenu(true);
			owner.launcher.showMessage(owner.launcher.context
					.getString(R.string.msg_setting_success));
		} else {
			LiveFragment.startLiveStream();
			owner.launcher.showMessage(owner.launcher.context
					.getString(R.string.msg_setting_fail));
		}
	}
}
