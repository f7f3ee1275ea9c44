/*
 * Routes a tap on a side-menu child row to an action picked by the row's type, reading the row
 * from the owning SideMenuFragment's childItems by group and then child position. For type 0 rows,
 * the row's status text decides the action: it can show the switch progress, close the drawer, or
 * open a dialog given the row's name as "ssid". Type 1 opens the system Wi-Fi settings screen, and
 * each other listed type opens a DialogLauncher dialog by a fixed id.
 */
package com.zenlavik;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ExpandableListView;

import com.zenlavik.media.FileTypes;
import com.zenlavik.widget.DialogLauncher;
import com.sncoia.actioncamv2.R;

/**
 * 設定子項目點擊監聽<br><br>
 */
class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final SideMenuFragment owner;

	ChildClickListener(SideMenuFragment fragment) {
        this.owner = fragment;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		MenuItem item = owner.childItems.get(groupPosition).get(childPosition);
		switch (item.type) {
		case 0:
			// secondText is matched against the same status strings WifiScanReceiver writes, so
			// the action follows the last scan result; text matching none of the three does
			// nothing.
			if (item.secondText.equals(owner.getString(R.string.item_connected))) {
				// Any connectState other than 2 shows the switch progress with a null argument;
				// only state 2 closes the drawer instead.
				if (FileTypes.connectState != 2) {
					MainActivity.instance.showSwitchProgress(null);
				} else {
					owner.closeDrawer();
				}
			} else if (item.secondText.equals(owner.getString(R.string.item_switchable))) {
				// The row's firstText is passed as "ssid" so the dialog knows which network was
				// tapped; dialog 17 below gets the same key.
				Bundle args = new Bundle();
				args.putString("ssid", item.firstText);
				DialogLauncher.show(owner.getActivity(), 16, false, args);
			} else if (item.secondText.equals(owner.getString(R.string.item_not_found))) {
				Bundle args = new Bundle();
				args.putString("ssid", item.firstText);
				DialogLauncher.show(owner.getActivity(), 17, false, args);
			}
			break;
		case 1:
			owner.getActivity().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			break;
		case 2:
			DialogLauncher.show(owner.getActivity(), 0, false, null);
			break;
		case 3:
			DialogLauncher.show(owner.getActivity(), 1, false, null);
			break;
		case 6:
			DialogLauncher.show(owner.getActivity(), 2, false, null);
			break;
		case 7:
			DialogLauncher.show(owner.getActivity(), 4, false, null);
			break;
		case 8:
			DialogLauncher.show(owner.getActivity(), 5, false, null);
			break;
		case 9:
			DialogLauncher.show(owner.getActivity(), 6, false, null);
			break;
		case 10:
			DialogLauncher.show(owner.getActivity(), 7, false, null);
			break;
		case 11:
			DialogLauncher.show(owner.getActivity(), 8, false, null);
			break;
		case 12:
			DialogLauncher.show(owner.getActivity(), 9, false, null);
			break;
		case 13:
			DialogLauncher.show(owner.getActivity(), 10, false, null);
			break;
		case 14:
			DialogLauncher.show(owner.getActivity(), 11, false, null);
			break;
		case 15:
			DialogLauncher.show(owner.getActivity(), 12, false, null);
			break;
		case 16:
			DialogLauncher.show(owner.getActivity(), 13, false, null);
			break;
		case 17:
			DialogLauncher.show(owner.getActivity(), 14, false, null);
			break;
		case 18:
			DialogLauncher.show(owner.getActivity(), 15, false, null);
			break;
		}
		// False is returned for every type, including unlisted ones such as 4, 5 or anything above
		// 18, which take no action.
		return false;
	}
}
