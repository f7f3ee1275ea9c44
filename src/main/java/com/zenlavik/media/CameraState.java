/*
 * Static flags for the camera link plus guard checks the UI calls before acting. init must run
 * first: it stores the context, services and Handler the checks use, and resets every flag. A
 * check given a true toast flag posts a toast Runnable when its answer blocks the action, and
 * returns the same answer either way.
 */
package com.zenlavik.media;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;

import com.zenlavik.MainActivity;
import com.zenlavik.library.amba1.WifiHelper;

import java.util.List;

/**
 * Encapsulates the state of the camera relating to the detection of any background functions performed via
 * WiFi commands to the Action Camera:
 * 
 * 	- File Transfers
 * 	- Recording
 * 	- Capturing
 */
public class CameraState {
	static Context appContext;

	private static ActivityManager activityManager;
	private static PowerManager powerManager;
	private static Handler handler;
	private static WifiHelper wifiHelper;

	private static boolean ready = true;
	private static boolean recording = false;
	private static boolean capturing = false;
	private static boolean inBackground = false;

	public static void init(Context context) {
		appContext = context;
		wifiHelper = WifiHelper.getInstance(context);
		activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		ready = true;
		recording = false;
		capturing = false;
		inBackground = false;
		
		// new Handler() binds to the looper of the thread running init, so every posted toast runs
		// on that thread.
		handler = new Handler();
	}

	public static boolean isAppInBackground() {
		final String packageName = appContext.getPackageName();
		final List<RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
		for (final RunningAppProcessInfo processInfo : runningProcesses) {
			if (processInfo.processName.equals(packageName)) {
				// Only foreground importance with the screen on counts as foreground; any other
				// case, including no process matching the package, sets inBackground true.
				if (processInfo.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND && powerManager.isScreenOn()) {
					inBackground = false;
					return false;
				}
			}
		}
		inBackground = true;
		return true;
	}

	public static boolean isCameraIdle(boolean showToast) {
		boolean idle = (MainActivity.downloadList.getPendingCount() == 0 );
		if (showToast && !idle) {
			handler.post(new DownloadingToast());
		}
		return idle;
	}
	
	public static boolean canStartCapture(boolean status, boolean showToast) {
		boolean canStartCap = true;
		if(showToast){
			// With showToast true, checkDownloadReady runs with status as its toast flag; with
			// false it is skipped. The && chain short-circuits, so only the first failing check
			// posts a toast: with recording and capturing both set, only the stop-recording toast
			// appears.
			canStartCap = CameraState.checkDownloadReady(status);
		}
		canStartCap = canStartCap && isReady(status) && !isRecording(status) && !isCapturing(status);
		return canStartCap;
	}

	public static boolean isInBackground() {
		return inBackground;
	}

	public static boolean checkDownloadReady(boolean showToast) {
		// This local hides the static ready field, which this method never reads or writes.
		boolean ready = RemoteCameraApi.isCameraReady();

		// Toast messages
		if (showToast) {
			// connect state 2 means connected to the camera over Wi-Fi
			if (FileTypes.connectState == 2 && wifiHelper.isConnected()) {
				if (!ready) {
					handler.post(new BusyToast());
				}
			} else {
				handler.post(new NoConnectToast());
				// A missing connection forces false only when showToast is true; without it, the
				// controller's answer is returned as is.
				ready = false;
			}
		}

		return ready;
	}

	public static void setReady(boolean state) {
		ready = state;
	}

	public static boolean isReady(boolean showError) {
		if (showError && !ready) {
			handler.post(new BusyToastAlt());
		}
		return ready;
	}

	public static void setRecording(boolean state) {
		recording = state;
	}

	public static boolean isRecording(boolean showMessage) {
		if (showMessage && recording) {
			handler.post(new StopRecordingToast());
		}
		return recording;
	}

	public static void setCapturing(boolean state) {
		capturing = state;
	}

	public static boolean isCapturing(boolean showMessage) {
		if (showMessage && capturing) {
			handler.post(new StopPhotoTimelapseToast());
		}
		return capturing;
	}
}
