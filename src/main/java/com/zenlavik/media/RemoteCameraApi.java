/*
 * Static entry point to the camera controller singleton. init must run first: it sets the
 * controller, Wi-Fi helper, context and file manager, and registers CameraNotificationListener for
 * pushed events. Most command methods forward to CameraController2, unbox errorCode from the reply
 * map and, when it is -97, call reconnect(false) before returning the code. connectCamera records
 * connect state, chip type, SSID and MAC in FileTypes. loadAllSettings and refreshCameraMode copy
 * parameters and the current mode into FileTypes and CameraState, and capture and stopRecording
 * hand new file paths to the file manager.
 */
package com.zenlavik.media;

import android.content.Context;
import android.content.Intent;

import com.zenlavik.MainActivity;
import com.zenlavik.filemanager.FileManager;
import com.zenlavik.library.amba1.CameraController2;
import com.zenlavik.library.amba1.CameraListener;
import com.zenlavik.library.amba1.WifiHelper;
import com.zenlavik.library.cache.CacheEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class RemoteCameraApi {

	private static CameraController2 cameraApi;
	private static WifiHelper wifiHelper;
	/**
	 * Set by init; every broadcast here, in CameraNotificationListener and in FileInfoUpdateTask
	 * goes through it.
	 */
	static Context context;

	/**
	 * Assigned in init before the listener is registered, so CameraNotificationListener and
	 * FileInfoUpdateTask can read it directly.
	 */
	static FileManager fileManager;

	/**
	 * Set by connectCamera and read by loadAllSettings and getRecordTime; stays 0 until a
	 * connect succeeds.
	 */
	private static int chipType = 0;
	/**
	 * A single listener instance, created with the class and handed to the controller by init.
	 */
	private static CameraListener listener = new CameraNotificationListener();

	public static int deleteFile(String path) {
		int errorCode;
		// The cast unboxes errorCode into an int, so a reply map without that key throws
		// NullPointerException; the same holds for each method that reads errorCode.
		errorCode = (Integer) cameraApi.deleteFile(path).get("errorCode");
		if (errorCode == -97) {
			reconnect(false);
		}

		return errorCode;

	}

	public static int setSetting(String key, String value) {

		int errorCode;

		errorCode = (Integer) cameraApi.setParam(key, value).get("errorCode");
		if (errorCode == -97) {
			reconnect(false);
		}
		return errorCode;
	}

	/**
	 * Clears FileTypes and downloadList state and broadcasts a UI refresh before the controller call;
	 * the controller's code is returned.
	 */
	public static int reconnect(boolean force) {
		FileTypes.reset();
		MainActivity.downloadList.refreshAsync();
		context.sendBroadcast(new Intent("BROADCAST_FLASH_CONNECT_UI"));
		// Only a disconnect is requested from the controller, with force passed through, and its
		// errorCode is returned.
		return (Integer) cameraApi.disconnect(force).get("errorCode");
	}

	/**
	 * Must precede every other method, since each one uses cameraApi or context, which stay null
	 * until this runs.
	 */
	public static void init(Context context) {
		cameraApi = CameraController2.getInstance(context);
		wifiHelper = WifiHelper.getInstance(context);
		RemoteCameraApi.context = context;
		fileManager = FileManager.getInstance();
		cameraApi.setListener(listener);
	}

	/**
	 * Both transfer calls forward their arguments unchanged; no errorCode is read and no reconnect
	 * happens on these paths.
	 */
	public static void downloadThumbnail(File file, CacheEntry item, boolean boost, int priority) {
		cameraApi.downloadThumbnail(file, item, boost, priority);
	}

	public static void download(File file, CacheEntry item, boolean boost, int priority,
			boolean resume) {
		cameraApi.download(file, item, boost, priority, resume);
	}

	public static boolean isCameraReady() {
		return cameraApi.isReady();
	}

	public static boolean removeDownload(CacheEntry item) {
		return cameraApi.removeTask(item);
	}

	/**
	 * Closes the controller without resetting FileTypes or broadcasting, unlike reconnect.
	 */
	public static void disconnect() {
		cameraApi.close();
	}

	public static ArrayList getFileList(String path) {
		return cameraApi.listFiles(path);
	}

	public static int setZoom(String mode, String level) {

		int errorCode;

		errorCode = (Integer) cameraApi.setZoom(mode, level).get("errorCode");
		if (errorCode == -97) {
			reconnect(false);
		}

		return errorCode;
	}


	public static int connectCamera() {
		// connect states: 1 connecting, 2 connected, 4 unsupported camera
		FileTypes.connectState = 1;
		// Sent before initialize so UI receivers can show state 1 while the call runs.
		context.sendBroadcast(new Intent("BROADCAST_FLASH_CONNECT_UI"));

		HashMap<String, Object> resultMap = cameraApi.initialize();
		int errorCode = (Integer) resultMap.get("errorCode");
		if (errorCode == 0) {
			FileTypes.connectState = 2;
			// On success, the reply must carry an Integer chip. It is kept for loadAllSettings and
			// getRecordTime, and no broadcast is sent on this path.
			chipType = (Integer) resultMap.get("chip");
			FileTypes.ssid = wifiHelper.getSSID();
			FileTypes.macAddress = wifiHelper.getMacAddress();
		} else if (errorCode == -93) {
			// -93 stores state 4 and broadcasts without disconnecting; any other failure goes
			// through reconnect, which resets FileTypes and broadcasts itself.
			FileTypes.connectState = 4;
			context.sendBroadcast(new Intent("BROADCAST_FLASH_CONNECT_UI"));
		} else {
			reconnect(false);
		}

		return errorCode;
	}
	
	/**
	 * Either value may be null to skip its query. A failing first query returns at once; with both
	 * null the result is 0.
	 */
	public static int setWifiCredentials(String ssid, String password) {

		int errorCode = 0;

		if (ssid != null) {

			errorCode = (Integer) cameraApi.setSsid(ssid).get("errorCode");

			if (errorCode == -97) {
				reconnect(false);
				// A nonzero SSID code returns here, so the password query is skipped and the
				// password is left untouched.
				return errorCode;
			} else {
				if (errorCode != 0)
					return errorCode;
			}
		}

		// Whatever the password query returns, including -97 after reconnecting, becomes the
		// method's result.
		if (password != null) {
			errorCode = (Integer) cameraApi.setPassword(password).get("errorCode");
			if (errorCode == -97) {
				reconnect(false);
			}
		}

		return errorCode;
	}

	public static int refreshCameraMode() {
		// A stored clockType of 0, or no stored value, passes true as prepareStream's second
		// argument; any other value passes false.
		boolean startCapture = FileTypes.prefs.getInt("clockType", 0) == 0;
		HashMap<String, Object> resultMap = cameraApi.prepareStream(true, startCapture);
		int errorCode = (Integer) resultMap.get("errorCode");
		if (errorCode == 0) {
			// The reported param sets at most one flag: "record" sets recording, "capture" sets
			// capturing, and anything else clears both. Unlike most methods, any nonzero code here
			// reconnects.
			if (resultMap.get("param").equals("record")) {
				CameraState.setRecording(true);
				CameraState.setCapturing(false);
			} else if (resultMap.get("param").equals("capture")) {
				CameraState.setRecording(false);
				CameraState.setCapturing(true);
			} else {
				CameraState.setRecording(false);
				CameraState.setCapturing(false);
			}
		} else {
			reconnect(false);
		}
		return errorCode;
	}
	
	/**
	 * Copies each reported parameter and option list into FileTypes, reads zoom on chip type 2,
	 * then broadcasts a connect-UI refresh. A -97 at any step reconnects and returns at once
	 * without that broadcast. Other failures fall through, and the result is the last code read,
	 * so on chip type 2 the zoom code replaces the settings code.
	 */
	public static int loadAllSettings() {
		int errorCode = 0;
		// Copied before the request, so these are set even when it fails. A camera without a folder
		// root of its own leaves the path prefix as it was.
		FileTypes.THUMB_SUFFIX = CameraController2.thumbPostfix;
		FileTypes.savePath = CameraController2.savePath;
		if (FileTypes.savePath != null) FileTypes.remotePrefix = FileTypes.savePath;
		HashMap<String, Object> resultMap = cameraApi.getAllParams(true);
		errorCode = (Integer) resultMap.get("errorCode");
			if (errorCode == 0) {
				// Each value is copied only when present, so a key the camera omits keeps its
				// previous FileTypes value.
				String value = (String) resultMap.get(CameraController2.videoResolution);
				if (value != null) {
					FileTypes.videoResolution = value;
				}
				String options = (String) resultMap
						.get(CameraController2.videoResolution + "_options");
				if (options != null) {
					// Options arrive as one semicolon-separated string with empty pieces dropped,
					// so "x;;y" becomes [x, y]. A fresh list replaces the old one only when the
					// key is present.
					String[] pieces = options.split("\\;");
					FileTypes.videoResolutionOptions = new ArrayList<String>();
					for (String option : pieces) {
						if (!option.equals("")) {
							FileTypes.videoResolutionOptions
									.add(option);
						}
					}
				}
				value = (String) resultMap.get(CameraController2.photoSize);
				if (value != null) {
					FileTypes.photoResolution = value;
				}
				options = (String) resultMap
						.get(CameraController2.photoSize + "_options");
				if (options != null) {
					String[] pieces = options.split("\\;");
					FileTypes.photoResolutionOptions = new ArrayList<String>();
					for (String option : pieces) {
						if (!option.equals("")) {
							FileTypes.photoResolutionOptions
									.add(option);
						}
					}
				}
				value = (String) resultMap.get(CameraController2.videoQuality);
				if (value != null) {
					FileTypes.videoQuality = value;
				}
				options = (String) resultMap
						.get(CameraController2.videoQuality + "_options");
				if (options != null) {
					String[] pieces = options.split("\\;");
					FileTypes.videoQualityOptions = new ArrayList<String>();
					for (String option : pieces) {
						if (!option.equals("")) {
							FileTypes.videoQualityOptions
									.add(option);
						}
					}
				}
				value = (String) resultMap.get(CameraController2.photoQuality);
				if (value != null) {
					FileTypes.photoQuality = value;
				}
				options = (String) resultMap
						.get(CameraController2.photoQuality + "_options");
				if (options != null) {
					String[] pieces = options.split("\\;");
					FileTypes.photoQualityOptions = new ArrayList<String>();
					for (String option : pieces) {
						if (!option.equals("")) {
							FileTypes.photoQualityOptions.add(option);
						}
					}
				}
				options = (String) resultMap
						.get(CameraController2.ssidPassword + "_options");
				if (options != null) {
					String[] pieces = options.split("\\;");
					// Only the second piece is kept, so "x;y;z" stores y. A string without a
					// semicolon gives one piece, and indexing it throws
					// ArrayIndexOutOfBoundsException.
					FileTypes.wifiPassword = pieces[1];
				}
				// remember each connected SSID once, entries separated by two spaces; a whole entry
				// matches, not the tail of a longer one
				String savedSsids = FileTypes.prefs.getString("SSIDs", "");
				// This runs only after a successful settings reply. With saved "home  cam  " and
				// ssid "cam", the test finds "  cam  " inside "  home  cam  ", so nothing is
				// written; ssid "am" finds no match and is appended. commit writes synchronously
				// on this thread.
				if (!("  " + savedSsids).contains("  " + FileTypes.ssid + "  ")) {
					FileTypes.prefsEditor.putString("SSIDs", savedSsids + FileTypes.ssid + "  ").commit();
				}
				value = (String) resultMap.get(CameraController2.timelapseVideo);
				if (value != null) {
					FileTypes.videoTimelapse = value;
				}
				options = (String) resultMap
						.get(CameraController2.timelapseVideo + "_options");
				if (options != null) {
					String[] pieces = options.split("\\;");
					FileTypes.videoTimelapseOptions = new ArrayList<String>();
					for (String option : pieces) {
						if (!option.equals("")) {
							FileTypes.videoTimelapseOptions
									.add(option);
						}
					}
				}
				value = (String) resultMap.get(CameraController2.timelapsePhoto);
				if (value != null) {
					FileTypes.photoTimelapse = value;
				}
				options = (String) resultMap
						.get(CameraController2.timelapsePhoto + "_options");
				if (options != null) {
					String[] pieces = options.split("\\;");
					FileTypes.photoTimelapseOptions = new ArrayList<String>();
					for (String option : pieces) {
						if (!option.equals("")) {
							FileTypes.photoTimelapseOptions.add(option);
						}
					}
				}
				value = (String) resultMap.get(CameraController2.videoStamp);
				if (value != null) {
					FileTypes.videoStamp = value;
				}
				options = (String) resultMap
						.get(CameraController2.videoStamp + "_options");
				if (options != null) {
					String[] pieces = options.split("\\;");
					FileTypes.videoStampOptions = new ArrayList<String>();
					for (String option : pieces) {
						if (!option.equals("")) {
							FileTypes.videoStampOptions
									.add(option);
						}
					}
				}
				value = (String) resultMap.get(CameraController2.photoStamp);
				if (value != null) {
					FileTypes.photoStamp = value;
				}
				options = (String) resultMap
						.get(CameraController2.photoStamp + "_options");
				if (options != null) {
					String[] pieces = options.split("\\;");
					FileTypes.photoStampOptions = new ArrayList<String>();
					for (String option : pieces) {
						if (!option.equals("")) {
							FileTypes.photoStampOptions.add(option);
						}
					}
				}
				value = (String) resultMap.get(CameraController2.captureMode);
				if (value != null) {
					FileTypes.photoCaptureMode = value;
				}
				options = (String) resultMap
						.get(CameraController2.captureMode + "_options");
				if (options != null) {
					String[] pieces = options.split("\\;");
					FileTypes.captureModeOptions = new ArrayList<String>();
					for (String option : pieces) {
						if (!option.equals("")) {
							FileTypes.captureModeOptions.add(option);
						}
					}
				}
				value = (String) resultMap.get(CameraController2.cameraClock);
				if (value != null) {
					FileTypes.clockValue = value;
				}
			} else {
				if (errorCode == -97) {
					reconnect(false);
					return errorCode;
				}
			}

			if (chipType == 2) {

				HashMap<String, Object> zoomMap = cameraApi.getZoom("max");
				errorCode = (Integer) zoomMap.get("errorCode");
				if (errorCode == 0) {
					// param must be a decimal String, or parseInt throws NumberFormatException;
					// current zoom is queried only after the max query succeeds.
					FileTypes.maxZoom = Integer.parseInt((String) zoomMap.get("param"));
					zoomMap = cameraApi.getZoom("current");
					errorCode = (Integer) zoomMap.get("errorCode");
					if (errorCode == 0) {
						FileTypes.currentZoom = Integer.parseInt((String) zoomMap.get("param"));
					} else if (errorCode == -97) {
						reconnect(false);
						return errorCode;
					}
				} else if (errorCode == -97) {
					reconnect(false);
					return errorCode;
				}
			}
			// Reached on every path that did not return early, including failures other than -97.
			context.sendBroadcast(new Intent("BROADCAST_FLASH_CONNECT_UI"));
		return errorCode;
	}

	public static int startRecording() {
		int errorCode;
			errorCode = (Integer) cameraApi.startRecording().get("errorCode");
		if (errorCode == -97) {
			reconnect(false);
		}
		return errorCode;
	}

	public static int stopRecording() {
		int errorCode;
		HashMap<String, Object> resultMap;
		resultMap = cameraApi.stopRecording();
		errorCode = (Integer) resultMap.get("errorCode");
		if (errorCode == 0) {
			// isCameraIdle(false) posts no toast. The new file's path is registered only when no
			// download is pending, the same rule capture and the photo notifications follow.
			if (CameraState.isCameraIdle(false)) {
				Object filePath = resultMap.get("param");
				if (filePath != null)
					fileManager.addFromPath((String) filePath);
			}
		} else if (errorCode == -97) {
			reconnect(false);
		}

		return errorCode;
	}

	public static int getRecordTime() {
		int errorCode;
		HashMap<String, Object> resultMap;

		// Chip type 1 skips the query and returns 0. Otherwise, a successful reply returns its
		// Integer param in place of the code, and a failure returns the error code.
		if (chipType == 1) {
			errorCode = 0;
		} else {

			resultMap = cameraApi.getRecordTime();

			errorCode = (Integer) resultMap.get("errorCode");
			if (errorCode == -97) {
				reconnect(false);
			}

			if (errorCode == 0) {
				errorCode = (Integer) resultMap.get("param");
			}

		}
		return errorCode;
	}

	public static int capture() {
		int errorCode;
		HashMap<String, Object> resultMap;

		resultMap = cameraApi.capture();

		errorCode = (Integer) resultMap.get("errorCode");
		if (errorCode == 0) {
			if (CameraState.isCameraIdle(false)) {
				Object filePath = resultMap.get("param");
				if (filePath != null)
					fileManager.addFromPath((String) filePath);
			}
		} else if (errorCode == -97) {
			reconnect(false);
		}
		return errorCode;
	}

	public static int stopCapture() {
		int errorCode;
			errorCode = (Integer) cameraApi.stopCapture().get("errorCode");
		if (errorCode == -97) {
			reconnect(false);
		}
		return errorCode;
	}

	public static int formatStorage() {
		int errorCode;
			errorCode = (Integer) cameraApi.formatStorage().get("errorCode");
		if (errorCode == -97) {
			reconnect(false);
		}
		return errorCode;
	}

	public static boolean cancelDownloads() {
		return cameraApi.cancelDownloads();

	}

	public static boolean cancelThumbnails() {
		return cameraApi.cancelThumbnails();
	}
}
