/*
 * Reacts to Wi-Fi state, connectivity and signal-strength broadcasts for the activity, and ignores
 * all of them while activity.firstResume is set. When connectState is 2 and Wi-Fi turns off or the
 * reported network is not connected, it calls RemoteCameraApi.reconnect(false). If the preview or
 * file screen is then showing remote content, it also shows the live screen. A Wi-Fi network that
 * becomes connected either advances a pending switch or starts a new one.
 */
package com.zenlavik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.zenlavik.media.FileTypes;
import com.zenlavik.media.RemoteCameraApi;
import com.sncoia.actioncamv2.R;

class NetworkStateReceiver extends BroadcastReceiver {
	final MainActivity activity;

	NetworkStateReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!this.activity.firstResume) {
			String action = intent.getAction();
			if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
				// Any state other than enabled, including a missing extra that defaults to disabled,
				// drops the link in mode 2.
				if ((intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED) != WifiManager.WIFI_STATE_ENABLED)
						&& (FileTypes.connectState == 2)) {
					RemoteCameraApi.reconnect(false);
					if ((PreviewFragment.isPreviewActive())
							&& (PreviewFragment.isRemotePreview()))
						LiveFragment.showLiveFragment(false);
					else if ((FileFragment.isFragmentActive())
							&& (FileFragment.isRemoteMode()))
						LiveFragment.showLiveFragment(false);
				}
			} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				// The mobile and Wi-Fi infos come from the system service, while networkInfo is
				// the network this broadcast is about.
				ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mobileInfo = connectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo wifiInfo = connectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				NetworkInfo networkInfo = intent
						.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				if ((FileTypes.connectState == 2)
						&& (networkInfo.getState() != NetworkInfo.State.CONNECTED)) {
					RemoteCameraApi.reconnect(false);
					if ((PreviewFragment.isPreviewActive())
							&& (PreviewFragment.isRemotePreview()))
						LiveFragment.showLiveFragment(false);
					else if ((FileFragment.isFragmentActive())
							&& (FileFragment.isRemoteMode()))
						LiveFragment.showLiveFragment(false);
				} else if ((wifiInfo.isConnected())
						&& (networkInfo.getTypeName().equals("WIFI"))
						&& (networkInfo.getState() == NetworkInfo.State.CONNECTED)) {
					// A switch counts as pending only while switching is set and the status line
					// still reads the Wi-Fi switching message; in that case message 1 goes to the
					// activity handler.
					if ((this.activity.switching)
							&& (this.activity.secondLineText != null)
							&& (this.activity.secondLineText
									.getText()
									.toString()
									.equals(this.activity
											.getString(R.string.msg_wifi_switching)))) {
						this.activity.handler.sendEmptyMessage(1);
					} else if (FileTypes.connectState != 2) {
						// Without an active camera link (connectState not 2), a newly connected
						// Wi-Fi starts the switch progress.
						this.activity.showSwitchProgress(null);
					}
				} else if ((mobileInfo != null && !mobileInfo.isConnected())
						|| (!networkInfo.getTypeName().equals("mobile"))
						|| (networkInfo.getState() != NetworkInfo.State.CONNECTED)) {
					// Other network changes need no action.
				}
			} else if (action.equals(WifiManager.RSSI_CHANGED_ACTION)) {
				// Signal strength changes only refresh the Wi-Fi icon.
				LiveFragment.refreshWifiIcon();
			}
		}
	}
}
