/*
 * Builds the app's side drawer as an expandable list. buildMenu refills groupItems and childItems
 * from FileTypes preferences, the camera connection state and the latest Wi-Fi scan, then notifies
 * menuAdapter. Other classes drive the drawer through the static helpers, which post runnables to
 * MenuRefreshHandler. MainActivity must call setupDrawer after onCreateView has found the list
 * view; setupDrawer attaches DrawerToggle, the adapter and the group and child click listeners.
 * While the view exists, WifiScanReceiver receives scan results and the
 * "BROADCAST_FLASH_CONNECT_UI" broadcast.
 */
package com.zenlavik;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.zenlavik.library.amba1.WifiHelper;
import com.zenlavik.library.util.ViewScaler;
import com.zenlavik.media.FileTypes;
import com.sncoia.actioncamv2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Side drawer menu. instance is set in onViewCreated and cleared in onDestroyView, and every static
 * helper below does nothing while it is null.
 */
public class SideMenuFragment extends Fragment {

	public static SideMenuFragment instance;

	ViewScaler screenScaler;
	WifiHelper wifiHelper;

	/**
	 * Kept parallel: buildMenu adds exactly one child list for every group it adds, so child list
	 * i always belongs to group i, even when that list is empty.
	 */
	ArrayList<MenuItem> groupItems = new ArrayList<MenuItem>();
	ArrayList<ArrayList<MenuItem>> childItems = new ArrayList<ArrayList<MenuItem>>();
	/**
	 * Read from the default preferences under "navigation_drawer_learned". While it is false and
	 * no state was restored, setupDrawer opens the drawer.
	 */
	boolean drawerLearned;

	/**
	 * Stays -1 unless a saved state bundle restores it.
	 */
	private int selectedPosition = -1;
	private boolean restoredFromState;

	ExpandableListView menuListView;
	DrawerLayout drawerLayout;
	View drawerView;
	ActionBarDrawerToggle drawerToggle;

	boolean switchListExpanded = false;
	/**
	 * Registered in onViewCreated and unregistered in onDestroyView.
	 */
	private BroadcastReceiver scanReceiver = new WifiScanReceiver(this);
	BaseExpandableListAdapter menuAdapter = new SideMenuAdapter(this);
	Handler handler = new MenuRefreshHandler(this);

	/**
	 * The work runs later on the handler's looper, not within this call.
	 */
	public static void closeMenu() {
		if (instance != null) {
			instance.handler.post(new CollapseRunnable());
		}
	}

	/**
	 * Returns false before setupDrawer has set drawerLayout, as well as when there is no instance.
	 */
	public static boolean isDrawerOpen() {
		return instance != null && instance.drawerLayout != null
				&& instance.drawerLayout.isDrawerOpen(instance.drawerView);
	}

	/**
	 * Does nothing before setupDrawer has run.
	 */
	final void closeDrawer() {
		if (this.drawerLayout == null)
			return;

		this.drawerLayout.closeDrawer(this.drawerView);
	}

	/**
	 * Clears and rebuilds every group, so calling it repeatedly never duplicates rows.
	 */
	final void buildMenu() {
		groupItems.clear();
		childItems.clear();
		ArrayList<MenuItem> switchItems = new ArrayList<>();

		groupItems.add(new MenuItem(0, true, true).setTexts(getString(R.string.title_camera_switch_list), null, null));
		// Saved SSIDs are stored as one string joined by two spaces. For example, "CamA  CamB"
		// gives ["CamA", "CamB"]. An empty value is special-cased because splitting "" would yield
		// one empty name.
		String SSIDs = FileTypes.prefs.getString("SSIDs", "");
		String[] SSIDList = SSIDs.equals("") ? new String[0] : SSIDs.split("  ");
		List<ScanResult> scanResults = this.wifiHelper.getScanResults();
		ArrayList<String> scanSSIDList = new ArrayList<>();
		for (ScanResult result : scanResults) {
			// Quotes are stripped so scanned names compare equal to the plain saved names.
			scanSSIDList.add(result.SSID.replace("\"", ""));
		}
		// Each saved SSID gets exactly one status, checked in this order. A name equal to
		// FileTypes.ssid is shown as connected even if it also appears in the scan; otherwise it
		// is switchable if scanned, else not found.
		for (String SSID : SSIDList) {
			if ((FileTypes.ssid != null) && (SSID.equals(FileTypes.ssid))) {
				switchItems.add(
						new MenuItem(0, false, false).setTexts(SSID, getString(R.string.item_connected), null));
			} else if (scanSSIDList.contains(SSID)) {
				switchItems.add(new MenuItem(0, false, false).setTexts(SSID, getString(R.string.item_switchable), null));
			} else {
				switchItems.add(new MenuItem(0, false, false).setTexts(SSID, getString(R.string.item_not_found), null));
			}
		}
		// The Wi-Fi settings row always ends the switch list, even when no SSIDs are saved.
		switchItems.add(new MenuItem(1, false, false).setTexts(getString(R.string.title_wifi_settings), null, null));
		childItems.add(switchItems);

		// The folders and the download list open from their group rows, which have no children.
		// The camera folder is there only while connected to a camera that has one.
		if (FileTypes.connectState == 2 && FileTypes.savePath != null) {
			groupItems.add(new MenuItem(1, true, false).setTexts(getString(R.string.title_camera_folder), null, null));
			childItems.add(new ArrayList<>());
		}
		groupItems.add(new MenuItem(2, true, false).setTexts(getString(R.string.title_phone_folder), null, null));
		childItems.add(new ArrayList<>());
		groupItems.add(new MenuItem(3, true, false).setTexts(getString(R.string.title_download_list), null, null));
		childItems.add(new ArrayList<>());

		groupItems.add(new MenuItem(4, true, true).setTexts(getString(R.string.title_app_settings), null, null));
		ArrayList<MenuItem> appSettingItems = new ArrayList<>();
		// A sortType of 0 shows the newest-first label; any other value shows oldest-first.
		appSettingItems.add(new MenuItem(2, false, false).setTexts(getString(R.string.title_sort),
				getString(FileTypes.prefs.getInt("sortType", 0) == 0 ? R.string.item_sort_newest : R.string.item_sort_oldest), null));
		appSettingItems.add(new MenuItem(3, false, false).setTexts(getString(R.string.title_clear_cache), null, null));
		// If the package lookup fails, the about row is silently left out.
		try {
			PackageInfo pinfo = getActivity().getPackageManager().getPackageInfo(
					getActivity().getPackageName(), 0);
			appSettingItems.add(
					new MenuItem(5, false, false).setTexts(getString(R.string.title_about), pinfo.versionName, null));
		} catch (Exception e) {
		}
		childItems.add(appSettingItems);

		// The camera groups appear only when connectState is 2. Each setting row needs both a
		// current value and at least one option.
		if (FileTypes.connectState == 2) {
			groupItems
					.add(new MenuItem(5, true, true).setTexts(getString(R.string.title_camera_settings), null, null));
			ArrayList<MenuItem> cameraSettingItems = new ArrayList<>();

			// Rows are added in this order: video settings, photo settings, capture mode, clock,
			// camera Wi-Fi and format SD. The format SD row is always present while connected.
			if ((FileTypes.videoResolution != null) && (FileTypes.videoResolutionOptions.size() > 0)) {
				cameraSettingItems.add(new MenuItem(7, false, false).setTexts(getString(R.string.title_camera_video_resolution),
						translateLabel(FileTypes.videoResolution), null));
			}
			if ((FileTypes.videoQuality != null) && (FileTypes.videoQualityOptions.size() > 0)) {
				cameraSettingItems.add(new MenuItem(8, false, false).setTexts(getString(R.string.title_camera_video_quality),
						translateLabel(FileTypes.videoQuality), null));
			}
			if ((FileTypes.videoStamp != null) && (FileTypes.videoStampOptions.size() > 0)) {
				cameraSettingItems.add(new MenuItem(9, false, false).setTexts(getString(R.string.title_camera_video_stamp),
						translateLabel(FileTypes.videoStamp), null));
			}
			if ((FileTypes.videoTimelapse != null) && (FileTypes.videoTimelapseOptions.size() > 0)) {
				cameraSettingItems.add(new MenuItem(10, false, false).setTexts(getString(R.string.title_camera_video_timelapse),
						translateLabel(FileTypes.videoTimelapse), null));
			}

			if ((FileTypes.photoResolution != null) && (FileTypes.photoResolutionOptions.size() > 0)) {
				cameraSettingItems.add(new MenuItem(11, false, false).setTexts(getString(R.string.title_camera_photo_resolution),
						translateLabel(FileTypes.photoResolution), null));
			}
			if ((FileTypes.photoQuality != null) && (FileTypes.photoQualityOptions.size() > 0)) {
				cameraSettingItems.add(new MenuItem(12, false, false).setTexts(getString(R.string.title_camera_photo_quality),
						translateLabel(FileTypes.photoQuality), null));
			}
			if ((FileTypes.photoStamp != null) && (FileTypes.photoStampOptions.size() > 0)) {
				cameraSettingItems.add(new MenuItem(13, false, false).setTexts(getString(R.string.title_camera_photo_stamp),
						translateLabel(FileTypes.photoStamp), null));
			}
			if ((FileTypes.photoTimelapse != null) && (FileTypes.photoTimelapseOptions.size() > 0)) {
				cameraSettingItems.add(new MenuItem(14, false, false).setTexts(getString(R.string.title_camera_photo_timelapse),
						translateLabel(FileTypes.photoTimelapse), null));
			}
			if ((FileTypes.photoCaptureMode != null) && (FileTypes.captureModeOptions.size() > 0)) {
				cameraSettingItems.add(new MenuItem(15, false, false).setTexts(getString(R.string.title_camera_capture_mode),
						translateLabel(FileTypes.photoCaptureMode), null));
			}
			// The clock's choices are the dialog's own, so its row needs only the camera's time.
			if (FileTypes.clockValue != null) {
				cameraSettingItems.add(new MenuItem(18, false, false).setTexts(getString(R.string.title_camera_clock),
						FileTypes.clockValue, null));
			}

			// Needs both the password and the SSID, and shows the SSID as its value.
			if ((FileTypes.wifiPassword != null) && (FileTypes.ssid != null)) {
				cameraSettingItems.add(new MenuItem(17, false, false)
						.setTexts(getString(R.string.title_camera_wifi_settings), FileTypes.ssid, null));
			}

			cameraSettingItems.add(
					new MenuItem(16, false, false).setTexts(getString(R.string.title_camera_format_sd), null, null));

			childItems.add(cameraSettingItems);

			groupItems
					.add(new MenuItem(6, true, false).setTexts(getString(R.string.title_camera_disconnect_connection), null, null));
			// Left empty, but still added so the group and child lists stay aligned.
			ArrayList<MenuItem> disconnectItems = new ArrayList<>();

			childItems.add(disconnectItems);
		}

		this.menuAdapter.notifyDataSetChanged();
	}

	/**
	 * origin must not be null; buildMenu only passes values it has null-checked. Fixed labels
	 * match case-insensitively and exactly. Otherwise every "P " in the original-case text is
	 * replaced by the format_video_resolution string plus a space. For example, with a format
	 * string of "X", "1080P 30" becomes "1080X 30", while "1080p 30" stays unchanged.
	 */
	public String translateLabel(String origin) {
		String label = origin;
		if (label.toLowerCase().equals("s.fine"))
			label = getString(R.string.item_superfine);
		else if (label.toLowerCase().equals("fine"))
			label = getString(R.string.item_fine);
		else if (label.toLowerCase().equals("normal"))
			label = getString(R.string.item_normal);
		else if (label.toLowerCase().equals("auto"))
			label = getString(R.string.item_auto);
		else if (label.toLowerCase().equals("off"))
			label = getString(R.string.item_off);
		else if (label.toLowerCase().equals("date"))
			label = getString(R.string.item_date);
		else if (label.toLowerCase().equals("time"))
			label = getString(R.string.item_time);
		else if (label.toLowerCase().equals("date/time"))
			label = getString(R.string.item_date_time);
		else if (label.toLowerCase().equals("precise quality"))
			label = getString(R.string.item_precise_quality);
		else if (label.toLowerCase().equals("precise quality cont."))
			label = getString(R.string.item_precise_quality_cont);
		else if (label.toLowerCase().equals("burst quality cont."))
			label = getString(R.string.item_burst_quality_cont);
		else if (label.toLowerCase().equals("burst mode"))
			label = getString(R.string.item_burst_mode);
		else if (label.contains("P ")) {
			label = label.replace("P ", getString(R.string.format_video_resolution)
					+ " ");
		}
		return label;
	}

	/**
	 * The ScrollRunnable is posted to the handler and runs later; nothing happens when there is no
	 * instance.
	 */
	public static void postExpandGroup(int groupType) {
		if (instance != null)
			instance.handler.post(new ScrollRunnable(groupType));
	}

	/**
	 * Returns true after posting the collapse, which stops MainActivity's back-key chain at the
	 * drawer.
	 */
	public static boolean handleBackPress(Activity activity) {
		if ((instance != null) && (isDrawerOpen())) {
			closeMenu();
			return true;
		}

		return false;
	}

	/**
	 * Requires setupDrawer to have run. It opens the drawer even when no group has the given type.
	 */
	void expandGroup(int type) {
		if (!this.drawerLayout.isDrawerOpen(this.drawerView)) {
			this.drawerLayout.openDrawer(this.drawerView);
		}
		// Only the first group with a matching type is expanded.
		for (int i = 0; i < this.groupItems.size(); i++)
			if (this.groupItems.get(i).type == type) {
				this.menuListView.expandGroup(i, true);
				break;
			}
	}

	/**
	 * Posts an ExpandRunnable carrying closeFirst to the handler; nothing happens when there is no
	 * instance.
	 */
	public static void postRebuildMenu(boolean closeFirst) {
		if (instance != null)
			instance.handler.post(new ExpandRunnable(closeFirst));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Not attached here; the fragment manager adds the view to its container.
		View view = inflater.inflate(R.layout.ui_sidemenu, container, false);
		screenScaler = new ViewScaler(getActivity(), 768, 1280, 0);
		screenScaler.scaleViewTree(view
				.findViewById(R.id.ui_sidemenu));

		menuListView = (ExpandableListView) view
				.findViewById(R.id.ui_sidemenu_elv);
		return view;
	}

	/**
	 * drawerView is the fragment's container, looked up in the activity by fragmentId.
	 */
	public void setupDrawer(int fragmentId, DrawerLayout drawerLayout) {
		drawerView = getActivity().findViewById(fragmentId);
		this.drawerLayout = drawerLayout;
		this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		drawerToggle = new DrawerToggle(this, getActivity(), this.drawerLayout,
				R.drawable.ic_drawer, R.string.navigation_drawer_open,
				R.string.navigation_drawer_close);

		// Opens the drawer automatically only on a fresh start for a user whose preference is
		// still unset.
		if (!drawerLearned && !restoredFromState) {
			this.drawerLayout.openDrawer(drawerView);
		}

		// Posted so the toggle syncs after the drawer layout has been laid out.
		this.drawerLayout.post(new WifiRefreshRunnable(this));

		// The toggle also acts as the drawer listener, so it sees open and close events.
		this.drawerLayout.setDrawerListener(drawerToggle);

		menuListView.setAdapter(this.menuAdapter);
		menuListView.setOnGroupClickListener(new GroupClickListener(this));
		menuListView.setOnChildClickListener(new ChildClickListener(this));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Set together with registering the receiver. onDestroyView undoes both.
		instance = this;

		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		filter.addAction("BROADCAST_FLASH_CONNECT_UI");
		// Registered on the activity, so it must be unregistered through the activity as well.
		getActivity().registerReceiver(this.scanReceiver, filter);

		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// buildMenu reads the scan results through this helper.
		wifiHelper = WifiHelper.getInstance(getActivity());

		drawerLearned = PreferenceManager.getDefaultSharedPreferences(getActivity())
				.getBoolean("navigation_drawer_learned", false);

		// A saved bundle marks the fragment as restored, which stops setupDrawer from opening the
		// drawer.
		if (savedInstanceState != null) {
			selectedPosition = savedInstanceState
					.getInt("selected_navigation_drawer_position");
			restoredFromState = true;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same key that onCreate reads back.
		outState.putInt("selected_navigation_drawer_position", selectedPosition);
	}

	@Override
	public void onDestroyView() {
		instance = null;
		getActivity().unregisterReceiver(this.scanReceiver);
		super.onDestroyView();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// drawerToggle exists only after setupDrawer has run.
		this.drawerToggle.onConfigurationChanged(newConfig);
	}
}
