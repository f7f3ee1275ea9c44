/*
 * Wraps the platform Wi-Fi and connectivity services in one process-wide object. getInstance
 * builds it once, and every other method delegates to the two cached managers. connectToNetwork
 * and disconnectNetwork look up saved configurations by SSID, with quotes stripped from both
 * sides, and then enable or disable them by network id. isConnected combines the active network
 * state with the current SSID from getSSID. getGatewayAddress turns the DHCP gateway integer into
 * dotted text through intToIp.
 */
package com.zenlavik.library.amba1;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WifiHelper {

	/**
	 * Singleton instance
	 */
	private static WifiHelper instance;

	/**
	 * WifiManager instance
	 */
	private WifiManager wifiManager;

	/**
	 * ConnectivityManager instance
	 */
	private ConnectivityManager connectivityManager;

	/**
	 * Singleton constructor
	 */
	private WifiHelper(Context ctx) {
		this.wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
		this.connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
	
	/**
	 * Get Singleton instance of WifiHelper
	 */
	public static WifiHelper getInstance(Context ctx) {
		synchronized (WifiHelper.class) {
			// Only the first caller's context is used, and later arguments are ignored; its
			// application context is stored, so the singleton does not hold on to an activity.
			if (instance == null) instance = new WifiHelper(ctx.getApplicationContext());
		}
		
		return instance;
	}

	private String intToIp(int addr) {
		return String.format(Locale.US, "%d.%d.%d.%d", (addr & 0xff), (addr >> 8 & 0xff), (addr >> 16 & 0xff), (addr >> 24 & 0xff));
	}

	public boolean isWifiEnabled() {
		return this.wifiManager.isWifiEnabled();
	}

	/**
	 * Returns true after enabling a saved configuration whose SSID matches, and false if Wi-Fi is
	 * off, SSID is null or nothing matches; if several match, the last one in the list wins.
	 */
	public boolean connectToNetwork(String SSID) {
		
		boolean success = false;
		if(isWifiEnabled() && SSID != null){
			
			int wifiID = -1;
			ArrayList<WifiConfiguration> wifiConfigs = new ArrayList<WifiConfiguration>();
			for (WifiConfiguration wifiConfig : getConfiguredNetworks()) {
				
				// Networks that were current or enabled are collected so they can be enabled again
				// after the exclusive enable below.
				if (wifiConfig.status == WifiConfiguration.Status.CURRENT || wifiConfig.status == WifiConfiguration.Status.ENABLED)
					wifiConfigs.add(wifiConfig);
				
				if(wifiConfig.SSID.replace("\"", "").equals(SSID.replace("\"", ""))){
					wifiID = wifiConfig.networkId;
				}
				
			}

			if(wifiID != -1){
				
				// Passing true disables every other configured network; the loop after it enables
				// the collected ones again without giving them preference.
				this.wifiManager.enableNetwork(wifiID, true);
				
				for(WifiConfiguration wifiConfig : wifiConfigs){
					this.wifiManager.enableNetwork(wifiConfig.networkId, false);
				}
				
				success = true;
			}
			
		}
		return success;
	}

	public boolean setWifiEnabled(boolean isWifiEnabled) {
		return this.wifiManager.setWifiEnabled(isWifiEnabled);
	}

	public boolean isConnected() {

		NetworkInfo ni = this.connectivityManager.getActiveNetworkInfo();
		// A null active network yields false before the SSID is read; otherwise the state must be
		// CONNECTED and the Wi-Fi SSID must not be the literal "0x".
		return ni != null && ni.getState() == NetworkInfo.State.CONNECTED && !getSSID().equals("0x");
	}

	/**
	 * Disables only the first saved configuration whose SSID matches with quotes removed and
	 * returns true; returns false when Wi-Fi is off or nothing matches, and SSID must not be null.
	 */
	public boolean disconnectNetwork(String SSID) {
		
		if(isWifiEnabled()){
			
			for(WifiConfiguration wifiConfig : getConfiguredNetworks()){
				
				if(wifiConfig.SSID.replace("\"","").equals(SSID.replace("\"", ""))){
					this.wifiManager.disableNetwork(wifiConfig.networkId);
					return true;
				}
				
			}
		}
		
		return false;
	}

	public String getSSID() {
		// Strips quotes the same way the SSID matching does, so "\"Cam\"" becomes Cam.
		return this.wifiManager.getConnectionInfo().getSSID().replace("\"", "");
	}

	public int getRssi() {
		return this.wifiManager.getConnectionInfo().getRssi();
	}

	public String getMacAddress() {
		return this.wifiManager.getConnectionInfo().getMacAddress();
	}

	public String getGatewayAddress() {

		DhcpInfo dhcpInfo = this.wifiManager.getDhcpInfo();
		return intToIp(dhcpInfo.gateway);
	}

	public List<ScanResult> getScanResults() {
		return this.wifiManager.getScanResults();
	}

	public boolean startScan() {
		// Only requests a scan; results are read later through getScanResults.
		return this.wifiManager.startScan();
	}

	public List<WifiConfiguration> getConfiguredNetworks() {
		return this.wifiManager.getConfiguredNetworks();
	}
	
}
