/*
 * Listens for Wi-Fi scan results and for a custom flash-connect action. While the drawer is open
 * and the first type-0 group is expanded, scan results relabel that group's type-0 rows as
 * connected, switchable or not found. These labels are the strings ChildClickListener compares to
 * choose its action. The flash-connect action rebuilds the whole menu.
 */
package com.zenlavik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.sncoia.actioncamv2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 負責監聽WIFI的搜尋<br><br>
 */
class WifiScanReceiver extends BroadcastReceiver {
    final SideMenuFragment fragment;

	WifiScanReceiver(SideMenuFragment fragment) {
        this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
			// Nothing updates unless drawerLayout.isDrawerOpen(drawerView) returns true.
			if (fragment.drawerLayout.isDrawerOpen(fragment.drawerView)) {
				// Only the first type-0 group is checked, because the break ends the loop whether
				// or not that group was expanded.
				for (int i = 0; i < fragment.groupItems.size(); i++) {
					if (fragment.groupItems.get(i).type == 0) {
						if (fragment.menuListView.isGroupExpanded(i)) {
							List<ScanResult> wifiList = fragment.wifiHelper.getScanResults();
							ArrayList<String> ssidList = new ArrayList<String>();
							for (ScanResult result: wifiList) {
								// Double quotes are removed from scan names before they are
								// compared with firstText.
								ssidList.add(result.SSID.replace("\"", ""));
							}

							for (MenuItem child: fragment.childItems.get(i)) {
								if (child.type == 0) {
									// Connected takes priority over switchable: the current
									// network's row is labeled connected even though it also
									// appears in the scan.
									if (fragment.wifiHelper.isConnected() && child.firstText.equals(fragment.wifiHelper.getSSID())) {
										child.secondText = fragment.getString(R.string.item_connected);
									} else if (ssidList.contains(child.firstText)) {
										child.secondText = fragment.getString(R.string.item_switchable);
									} else {
										child.secondText = fragment.getString(R.string.item_not_found);
									}
								}
							}
							// The adapter is notified once, after every row of the group has been
							// relabeled.
							fragment.menuAdapter.notifyDataSetChanged();
						}
						break;
					}
				}
			}
		} else if (action.equals("BROADCAST_FLASH_CONNECT_UI")) {
			fragment.buildMenu();
		}
	}
}
