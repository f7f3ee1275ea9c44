package com.zenlavik.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.zenlavik.library.cache.CacheEntry;

import java.io.File;
import java.util.ArrayList;

/**
 * The app's global state: the preferences and their shared editor, the storage folders, the file
 * extension tables, and what the connected camera reported (connection state, folder root,
 * thumbnail suffix, settings with their options, zoom levels). init must run before any other use.
 */
public class FileTypes {

	public static SharedPreferences prefs;
	public static SharedPreferences.Editor prefsEditor;

	/**
	 * The app's cache root, which "clear cache" empties; it holds the next three folders.
	 */
	public static String downloadPath;
	/** Thumbnails while they are fetched from the camera. */
	public static String cacheDir;
	/** Thumbnails and media info that are kept. */
	public static String mediaDir;
	/** Camera files while they download. */
	public static String downloadDir;
	/** Downloaded files, listed as the phone folder. */
	public static String saveDir;

	// Lower-case extensions with their dot, as readers compare them.
	public static final String[] videoExtensions = {".mp4"};
	public static final String[] photoExtensions = {".jpg"};
	public static final String[] otherExtensions = {};
	public static final String[] EXCLUDED_NAMES = {};

	/**
	 * 0 never connected, 1 connecting, 2 connected, 3 disconnected from the side menu, 4 camera not
	 * supported.
	 */
	public static int connectState = 0;
	public static String ssid;
	public static String macAddress;
	/** The camera Wi-Fi's password; only the first kind of camera reports it. */
	public static String wifiPassword;
	/** The connected camera's folder root, ending in "/"; null for a camera without folders. */
	public static String savePath;
	/**
	 * The prefix that tells camera paths from phone paths, so it is never null: the last folder
	 * root a camera named, at first the root the controller defaults to.
	 */
	public static String remotePrefix = "/tmp/fuse_d/";
	/** Suffix of a video's small companion file, such as "_thm". */
	public static String THUMB_SUFFIX;
	/** The newest photo or video the camera reported, once its thumbnail is kept. */
	public static CacheEntry lastFile;

	// Camera settings: the current value and the camera's options for it.
	public static String videoResolution;
	public static ArrayList<String> videoResolutionOptions = new ArrayList<String>();
	public static String videoQuality;
	public static ArrayList<String> videoQualityOptions = new ArrayList<String>();
	public static String videoStamp;
	public static ArrayList<String> videoStampOptions = new ArrayList<String>();
	public static String videoTimelapse;
	public static ArrayList<String> videoTimelapseOptions = new ArrayList<String>();
	public static String photoResolution;
	public static ArrayList<String> photoResolutionOptions = new ArrayList<String>();
	public static String photoQuality;
	public static ArrayList<String> photoQualityOptions = new ArrayList<String>();
	public static String photoStamp;
	public static ArrayList<String> photoStampOptions = new ArrayList<String>();
	public static String photoTimelapse;
	public static ArrayList<String> photoTimelapseOptions = new ArrayList<String>();
	public static String photoCaptureMode;
	public static ArrayList<String> captureModeOptions = new ArrayList<String>();
	public static String clockValue;

	/** 0 hides the zoom bar. */
	public static int maxZoom = 0;
	/** -1 hides the zoom bar. */
	public static int currentZoom = -1;

	public static void init(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefsEditor = prefs.edit();

		downloadPath = context.getCacheDir().getPath();
		cacheDir = downloadPath + "/cache";
		mediaDir = downloadPath + "/media";
		downloadDir = downloadPath + "/download";
		saveDir = context.getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath();
	}

	/**
	 * Makes the folders; every setting is read from prefs where it is used.
	 */
	public static void loadSettings() {
		for (String dir : new String[] {cacheDir, mediaDir, downloadDir, saveDir}) {
			new File(dir).mkdirs();
		}
	}

	/**
	 * Forgets what one camera reported. A camera disconnected from the side menu stays so; any
	 * other state falls back to never connected. Prefs, folders, tables, the folder root and the
	 * last capture stay.
	 */
	public static void reset() {
		connectState = connectState == 3 ? 3 : 0;
		ssid = null;
		macAddress = null;
		wifiPassword = null;
		THUMB_SUFFIX = null;

		videoResolution = null;
		videoResolutionOptions = new ArrayList<String>();
		videoQuality = null;
		videoQualityOptions = new ArrayList<String>();
		videoStamp = null;
		videoStampOptions = new ArrayList<String>();
		videoTimelapse = null;
		videoTimelapseOptions = new ArrayList<String>();
		photoResolution = null;
		photoResolutionOptions = new ArrayList<String>();
		photoQuality = null;
		photoQualityOptions = new ArrayList<String>();
		photoStamp = null;
		photoStampOptions = new ArrayList<String>();
		photoTimelapse = null;
		photoTimelapseOptions = new ArrayList<String>();
		photoCaptureMode = null;
		captureModeOptions = new ArrayList<String>();
		clockValue = null;

		maxZoom = 0;
		currentZoom = -1;
	}
}
