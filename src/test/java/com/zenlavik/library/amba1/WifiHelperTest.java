/*
 * Checks two refusals by WifiHelper.connectToNetwork. With Wi-Fi on, an SSID that is not among the
 * saved networks is refused and no network is enabled. After Wi-Fi is switched off, even a saved
 * SSID is refused. The saved networks live in Robolectric's WifiManager shadow.
 */
package com.zenlavik.library.amba1;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WifiHelperTest {

	private int addNetwork(WifiManager wifiManager, String ssid, int status) {
		WifiConfiguration config = new WifiConfiguration();
		// Saved configurations carry the SSID wrapped in double quotes, as Android stores
		// plain-text SSIDs.
		config.SSID = "\"" + ssid + "\"";
		config.status = status;
		return wifiManager.addNetwork(config);
	}

	@Test
	public void connectToNetworkRefusesAnUnsavedNetworkOrWifiOff() {
		Context context = RuntimeEnvironment.getApplication();
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wifiManager.setWifiEnabled(true);
		addNetwork(wifiManager, "HOME", WifiConfiguration.Status.DISABLED);
		addNetwork(wifiManager, "CAM_1234", WifiConfiguration.Status.DISABLED);
		WifiHelper helper = WifiHelper.getInstance(context);

		assertFalse(helper.connectToNetwork("OTHER"));
		// A null last-enabled network shows that the refused call did not try to enable any saved
		// network.
		assertNull(shadowOf(wifiManager).getLastEnabledNetwork());

		wifiManager.setWifiEnabled(false);
		assertFalse(helper.connectToNetwork("CAM_1234"));
	}
}
