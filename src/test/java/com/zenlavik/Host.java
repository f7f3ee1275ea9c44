package com.zenlavik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.PowerManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import camera.CameraStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

/**
 * The system's part for the app under Robolectric: a phone on the camera's Wi-Fi, with the camera
 * stand-in on loopback, that launches the launcher activity and runs its start screen as the
 * system would. Everything else is the app's own code.
 */
class Host {

	static final String SSID = "CAM_1234";

	final Application app = RuntimeEnvironment.getApplication();
	final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	final CameraStandIn camera;
	ActivityController<MainActivity> main;
	StartActivity startScreen;
	private final Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
	private final Set<SurfaceView> surfaces = Collections.newSetFromMap(new WeakHashMap<SurfaceView, Boolean>());

	/**
	 * A phone on the Wi-Fi of a camera of the given kind, 1 or 2, with the card in the folder; kind
	 * 0 starts no camera.
	 */
	Host(int kind, File card) throws Exception {
		newProcess();
		wifi.setWifiEnabled(true);
		save(SSID);
		joinWifi(SSID);
		scan(SSID);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.gateway = 0x0100007F; // 127.0.0.1, low byte first
		shadowOf(wifi).setDhcpInfo(dhcp);

		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, MainActivity.class);
		task.baseActivity = task.topActivity;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		process(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(true);

		ShadowMediaPlayer.setMediaInfoProvider(source -> decode(ReflectionHelpers.getField(source, "dataSource")));
		camera = kind == 0 ? null : new CameraStandIn(kind, card, SSID);
		if (camera != null) {
			camera.start();
		}
	}

	/** The networks a Wi-Fi scan finds. */
	void scan(String... ssids) {
		ArrayList<ScanResult> results = new ArrayList<ScanResult>();
		for (String ssid : ssids) {
			results.add(ShadowScanResult.newInstance(ssid, "00:11:22:33:44:55", "[WPA2-PSK-CCMP]", -55, 2437));
		}
		shadowOf(wifi).setScanResults(results);
	}

	/** Saves a network, as joining it once does. */
	int save(String ssid) {
		WifiConfiguration saved = new WifiConfiguration();
		saved.SSID = "\"" + ssid + "\"";
		saved.status = WifiConfiguration.Status.ENABLED;
		return wifi.addNetwork(saved);
	}

	/** Connects the phone to a Wi-Fi network, or to none for null, and tells the app so. */
	void joinWifi(String ssid) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid == null ? "<unknown ssid>" : ssid);
		shadowOf(info).setRssi(-55);
		shadowOf(wifi).setConnectionInfo(info);
		NetworkInfo network = ssid == null
				? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED)
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(network, "mTypeName", "WIFI");
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ssid == null ? null : network);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, network));
	}

	/** The user leaves the app for another one: it goes to the background and stops. */
	void background() {
		process(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
		main.pause().stop();
	}

	/** The user comes back to the app. */
	void foreground() {
		process(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		main.restart().resume();
	}

	private void process(int importance) {
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
		process.importance = importance;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
	}

	/**
	 * The phone's media decoder, which knows every video in the camera's format (a first line
	 * "VIDEO seconds WIDTHxHEIGHT"): it gives the retriever a first frame, in a colour of the
	 * file's name, and returns the video's length for the player; null for any other file.
	 */
	static ShadowMediaPlayer.MediaInfo decode(String path) {
		String[] header;
		try (java.io.BufferedReader in = new java.io.BufferedReader(new java.io.FileReader(path))) {
			header = String.valueOf(in.readLine()).split(" ");
		} catch (java.io.IOException e) {
			return null;
		}
		if (header.length != 3 || !header[0].equals("VIDEO")) {
			return null;
		}
		String[] size = header[2].split("x");
		Bitmap frame = Bitmap.createBitmap(Integer.parseInt(size[0]) / 4, Integer.parseInt(size[1]) / 4, Bitmap.Config.ARGB_8888);
		frame.eraseColor(0xFF000000 | new File(path).getName().hashCode() & 0xFFFFFF);
		ShadowMediaMetadataRetriever.addFrame(path, 1, frame);
		return new ShadowMediaPlayer.MediaInfo(Integer.parseInt(header[1]) * 1000, 0);
	}

	/** A card with two photos and two videos, one of them with its small companion file. */
	static void makeCard(File card) {
		File media = new File(card, "DCIM/100MEDIA");
		CameraStandIn.writePhoto(new File(media, "FILE0001.JPG"), 400, 300, 0x3366CC);
		CameraStandIn.writePhoto(new File(media, "FILE0002.JPG"), 400, 300, 0xCC6633);
		CameraStandIn.writeVideo(new File(media, "FILE0003.MP4"), 12, "1920x1080");
		CameraStandIn.writeVideo(new File(media, "FILE0003_thm.MP4"), 12, "432x240");
		CameraStandIn.writeVideo(new File(media, "FILE0004.MP4"), 5, "1280x720");
		new File(card, "EVENT").mkdirs();
	}

	/**
	 * Launches the app and lets its start screen run and return, as the system does, then waits
	 * for the live screen. A picture of the start screen goes to startScreenPng unless it is null.
	 */
	MainActivity launch(File startScreenPng) throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		ShadowActivity.IntentForResult start = shadowOf(main.get()).getNextStartedActivityForResult();
		main.pause().stop();
		ActivityController<StartActivity> starting = Robolectric.buildActivity(StartActivity.class, start.intent).setup();
		startScreen = starting.get();
		if (startScreenPng != null) {
			waitFor(() -> startScreen.progressBar.getProgress() >= 30);
			screenshot(startScreen, startScreenPng);
		}
		waitFor(() -> startScreen.isFinishing());
		int result = shadowOf(startScreen).getResultCode();
		starting.pause().stop().destroy();
		main.restart();
		shadowOf(main.get()).receiveResult(start.intent, result, null);
		main.resume();
		waitFor(() -> LiveFragment.isLiveActive());
		return main.get();
	}

	/**
	 * Lets time pass for the app: its main looper runs, its threads work in real time and new
	 * surfaces are created, until the condition holds; fails after 20 seconds.
	 */
	void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
			}
			idle();
		}
	}

	/** Runs the app for a moment: its main looper, a frame of its window and its threads. */
	void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		if (main != null) {
			View window = main.get().getWindow().getDecorView();
			createSurfaces(window);
			window.draw(frame);
		}
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** The system gives each shown SurfaceView its surface. */
	private void createSurfaces(View view) {
		if (view instanceof SurfaceView && view.isShown() && surfaces.add((SurfaceView) view)) {
			ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
				callback.surfaceCreated(holder);
				callback.surfaceChanged(holder, 1, view.getWidth(), view.getHeight());
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				createSurfaces(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/** Saves a PNG of the activity's window. */
	static void screenshot(Activity activity, File file) throws Exception {
		View window = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Ends the session as the phone leaving the camera would and closes the app as its user does,
	 * so that none of its work goes on into the next test, then stops the camera whatever happened
	 * before.
	 */
	void close() {
		try {
			if (main != null) {
				com.zenlavik.media.RemoteCameraApi.reconnect(false);
				main.get().finish();
				main.pause().stop().destroy();
			}
		} finally {
			if (camera != null) {
				camera.stop();
			}
		}
	}

	/**
	 * A fresh process: the app's static singletons start empty and no player of the last one plays,
	 * as when the system starts the app.
	 */
	private static void newProcess() throws Exception {
		org.videolan.libvlc.LibVLC.getInstance().stop();
		String[][] statics = {
				{"com.zenlavik.library.amba1.WifiHelper", "instance"},
				{"com.zenlavik.library.amba1.CameraController2", "instance"},
				{"com.zenlavik.library.amba1.CameraController", "instance"},
				{"com.zenlavik.library.amba1.Amba1Control", "instance"},
				{"com.zenlavik.filemanager.FileManager", "instance"},
				{"com.zenlavik.widget.FNActionBar", "instance"},
				{"com.zenlavik.library.widget.ToastHelper", "toast"},
				{"com.zenlavik.library.widget.SingleDialogBuilder", "currentDialog"},
				{"com.zenlavik.fnvideoview.FNVideoView", "activeView"},
				{"org.videolan.libvlc.LibVLC", "instance"},
				{"com.zenlavik.SideMenuFragment", "instance"},
				{"com.zenlavik.media.FileTypes", "lastFile"},
				{"com.zenlavik.media.FileTypes", "savePath"},
		};
		for (String[] field : statics) {
			Field f = Class.forName(field[0]).getDeclaredField(field[1]);
			f.setAccessible(true);
			f.set(null, null);
		}
		com.zenlavik.media.FileTypes.connectState = 0;
		com.zenlavik.media.FileTypes.reset();
		com.zenlavik.media.FileTypes.remotePrefix = "/tmp/fuse_d/";
	}
}
