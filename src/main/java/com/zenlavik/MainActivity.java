/*
 * Hosts the main screen. onCreate sets a fullscreen, keep-screen-on window, scales the action bar,
 * wires the side drawer, and initializes FileTypes, CameraState and RemoteCameraApi with this
 * activity. It then launches StartActivity for a result. NetworkStateReceiver gets connectivity,
 * Wi-Fi state and RSSI broadcasts from onCreate until onDestroy. showSwitchProgress opens a
 * non-cancelable progress dialog, then either sends message 1 to StatusHandler or starts
 * ConnectionCheckTask on a new thread. onStop disconnects the remote camera when CameraState
 * reports the app as going to the background.
 */
package com.zenlavik;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlavik.library.amba1.WifiHelper;
import com.zenlavik.library.util.LogUtil;
import com.zenlavik.library.util.ViewScaler;
import com.zenlavik.library.widget.SingleDialogBuilder;
import com.zenlavik.library.widget.ToastHelper;
import com.zenlavik.media.CameraState;
import com.zenlavik.media.FileTypes;
import com.zenlavik.media.RemoteCameraApi;
import com.zenlavik.widget.DownloadListDialog;
import com.zenlavik.widget.FNActionBar;
import com.sncoia.actioncamv2.R;

/**
 * Main host screen. onCreate publishes itself as instance and creates downloadList, so other classes can
 * reach both through static fields.
 */
public class MainActivity extends FragmentActivity {

	public static MainActivity instance;
	public static DownloadListDialog downloadList;

	/**
	 * Taken from WifiHelper.getInstance in onCreate; showSwitchProgress and onResume read the SSID
	 * and connection state through it.
	 */
	WifiHelper wifiHelper;

	private FNActionBar actionBar;
	/**
	 * Built with the field, registered in onCreate and unregistered in onDestroy, so the two calls
	 * must stay paired.
	 */
	private BroadcastReceiver connectivityReceiver = new NetworkStateReceiver(
			this);

	// back key
	boolean backPressed = false;
	/**
	 * Starts true; onActivityResult sets it false when StartActivity returns RESULT_CANCELED.
	 */
	boolean firstResume = true;

	// switching
	boolean switching = false;
	private ViewScaler screenScaler;
	/**
	 * These three views are rebound to each newly inflated progress dialog.
	 */
	private TextView firstLineText;
	TextView secondLineText;
	ProgressBar progressBar;

	Handler handler = new StatusHandler(this);
	/**
	 * The SSID shown on the first line of the current switch dialog.
	 */
	String switchTarget = null;

	private SideMenuFragment sideMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the LogUtil.log calls made later in onResume and onStop.
		LogUtil.enabled = false;
		// Set before downloadList and the init calls below, since they all receive this activity.
		instance = this;
		downloadList = new DownloadListDialog(instance);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
			WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.layout_main);

		wifiHelper = WifiHelper.getInstance(instance);
		screenScaler = new ViewScaler(instance, 768, 1280, 0);

		actionBar = FNActionBar.getInstance();
		screenScaler.scaleViewTree(actionBar);
		actionBar.hideBar();
		actionBar.getLeft1Image().setOnClickListener(new MainClickListener(this));

		sideMenu = (SideMenuFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_menu);
		// Runs after setContentView, which inflated the fragment declared in the layout, so its
		// list view already exists.
		sideMenu.setupDrawer(R.id.fragment_menu,
				(DrawerLayout) findViewById(R.id.dl));

		// init receives the context before loadSettings reads from it.
		FileTypes.init(getApplicationContext());
		FileTypes.loadSettings();

		CameraState.init(instance);
		RemoteCameraApi.init(instance);

		// Request code 0 is used, but onActivityResult never checks it.
		Intent intent = new Intent(this, StartActivity.class);
		startActivityForResult(intent, 0);

		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.RSSI_CHANGED_ACTION);

		registerReceiver(connectivityReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(connectivityReceiver);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a cancelled result switches to the live view; any other result code leaves
		// firstResume true.
		if (resultCode == RESULT_CANCELED) {
			firstResume = false;
			LiveFragment.showLiveFragment(true);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Each of the side menu, preview and file fragments gets a chance to consume the back key,
		// in that order. The double-press exit is reached only when none of them handles it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (SideMenuFragment.handleBackPress(this))
				return false;
			if (PreviewFragment.handleBackPress(this))
				return false;
			if (FileFragment.handleBackPress(this))
				return false;
			if (!backPressed) {
				backPressed = true;
				ToastHelper.showToast(instance,
						getString(R.string.msg_back_again), Toast.LENGTH_SHORT)
						.show();
				new Handler().postDelayed(new ResetFlagTask(this), 2000);
				return false;
			}

			// After finish, control still falls through to super.onKeyDown.
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

		boolean isAppResume = CameraState.isInBackground();

		LogUtil.log("MainActivity", "onResume: isAppResume: " + isAppResume);
		if (isAppResume) {
			LiveFragment.showLiveFragment(false);

			// With a null target, switchTarget becomes the current SSID, so the dialog goes
			// straight to StatusHandler message 1.
			if (wifiHelper.isConnected()) {
				showSwitchProgress(null);
			}
		}
	}

	@Override
	protected void onStop() {
		boolean checkAppPause = CameraState.isAppInBackground();

		LogUtil.log("MainActivity", "onStop: checkAppPause: " + checkAppPause);
		if (!checkAppPause) {
			super.onStop();

		} else {
			// The disconnect runs before CameraEnableTask is started, and that task runs only when
			// connectState is 2.
			RemoteCameraApi.disconnect();

			if (FileTypes.connectState == 2) {
				new Thread(new CameraEnableTask(this)).start();
			}

			super.onStop();
		}

	}

	/**
	 * Returns true only when a new dialog was opened. It returns false if the activity is
	 * finishing or a switch is already running. For example, if the target is "CamB" while
	 * connected to "CamA", the two names differ and ConnectionCheckTask starts.
	 */
	public boolean showSwitchProgress(String target) {
		if (this.isFinishing()) {
			return false;
		}

		if (!switching) {
			switching = true;

			SideMenuFragment.closeMenu();

			// A null target means the SSID currently reported by getSSID().
			switchTarget = target == null ? this.wifiHelper.getSSID() : target;

			// Inflated with a null parent because the dialog builder supplies the container.
			final View view = LayoutInflater.from(instance).inflate(
					R.layout.dialog_progress, null);
			screenScaler.scaleViewTree(view
					.findViewById(R.id.dialog_progress));

			firstLineText = (TextView) view
					.findViewById(R.id.dialog_progress_txt_first);
			secondLineText = (TextView) view
					.findViewById(R.id.dialog_progress_txt_second);
			progressBar = (ProgressBar) view
					.findViewById(R.id.dialog_progress_pb);

			firstLineText.setText(switchTarget);
			secondLineText.setText("");
			progressBar.setProgress(0);

			SingleDialogBuilder builder = new SingleDialogBuilder(instance);
			builder.setCancelable(false);
			builder.setTitle(getString(R.string.title_camera_switch));
			builder.setView(view);
			builder.show();

			if (switchTarget.equals(this.wifiHelper.getSSID())) {
				this.handler.sendEmptyMessage(1);
			} else {
				new Thread(new ConnectionCheckTask(this)).start();
			}

			return true;
		} else {
			return false;
		}
	}

	/**
	 * The reconnect action is on the negative button; the positive Cancel button has no listener
	 * and only dismisses.
	 */
	public void showPausedDialog() {
		if (!this.isFinishing()) {
			SingleDialogBuilder builder = new SingleDialogBuilder(this);
			builder.setCancelable(false);
			builder.setTitle(getString(R.string.title_paused));
			builder.setMessage(getString(R.string.msg_operated_by_user));
			builder.setNegativeButton(R.string.btn_reconnect,
					new ReconnectDialogListener(this));
			builder.setPositiveButton(getString(R.string.btn_cancel), null);
			builder.show();
		}
	}
}
