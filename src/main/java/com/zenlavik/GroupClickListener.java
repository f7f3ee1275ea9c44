/*
 * Handles taps on side-menu group headers by group type. Type 1 opens the camera folder only when
 * CameraState reports idle, type 2 opens the phone folder, type 3 shows the download list, and
 * type 6 starts a Wi-Fi reconnect. Every path returns false, so the list keeps its own expand and
 * collapse behavior.
 */
package com.zenlavik;

import android.view.View;
import android.widget.ExpandableListView;

import com.zenlavik.media.CameraState;
import com.zenlavik.media.FileTypes;
import com.sncoia.actioncamv2.R;

/**
 * 負責群組點擊監聽<br><br>
 */
class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final SideMenuFragment owner;

	GroupClickListener(SideMenuFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		switch (owner.groupItems.get(groupPosition).type) {
		case 1:
			if (CameraState.isCameraIdle(true)) {
				FileFragment.showFileFragment(owner.getActivity(), true, owner.getString(R.string.title_camera_folder), true);
			}
			return false;
		case 2:
			FileFragment.showFileFragment(owner.getActivity(), true, owner.getString(R.string.title_phone_folder), false);
			break;
		case 3:
			MainActivity.downloadList.show();
			return false;
		case 6:
			// Mode 2 moves to 3 before the menu closes; an active remote preview or remote file
			// view switches to live, and reconnect runs off the UI thread.
			if (FileTypes.connectState == 2) {
				// Leaving state 2 before anything else makes a repeat tap during the reconnect
				// find a state other than 2 and do nothing.
				FileTypes.connectState = 3;
				SideMenuFragment.closeMenu();
				if (PreviewFragment.isPreviewActive() && PreviewFragment.isRemotePreview()) {
					LiveFragment.showLiveFragment(false);
				} else if (FileFragment.isFragmentActive() && FileFragment.isRemoteMode()) {
					LiveFragment.showLiveFragment(false);
				}

				// WifiConnectRunnable reaches owner through this listener, so it is passed in
				// rather than the fragment.
				new Thread(new WifiConnectRunnable(this)).start();
			}
			break;
		}

		return false;
	}
}
