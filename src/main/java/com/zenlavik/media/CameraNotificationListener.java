/*
 * Receives pushed camera events and transfer results once RemoteCameraApi.init registers it with
 * the controller. Notifications with error code 0 are dispatched by message id to reconnect and
 * show the paused dialog, clear the recording or capturing flag with a toast, or hand newly taken
 * files to the file manager. Transfer results cache thumbnail info, update the download list's
 * progress, or update an open preview.
 */
package com.zenlavik.media;

import android.content.Intent;
import android.widget.Toast;

import com.zenlavik.LiveFragment;
import com.zenlavik.MainActivity;
import com.zenlavik.PreviewFragment;
import com.zenlavik.library.amba1.CameraListener;
import com.zenlavik.library.cache.CacheEntry;
import com.zenlavik.library.util.LogUtil;
import com.zenlavik.library.widget.ToastHelper;
import com.sncoia.actioncamv2.R;

import java.io.File;
import java.util.HashMap;

final class CameraNotificationListener implements CameraListener {
	@Override
	public void onNotification(HashMap data) {
		LogUtil.log("RemoteCamera", "onNotification: " + data.toString());
		// Only maps whose errorCode equals Integer 0 are handled; a map without errorCode throws
		// here, since equals is called on the missing value.
		if (data.get("errorCode").equals(0)) {
			if (data.get("msg_id") != null) {
				switch ((Integer) data.get("msg_id")) {
				case 16777218:
					RemoteCameraApi.reconnect(false);
					MainActivity.instance.showPausedDialog();
					break;
				case 16777220:
					ToastHelper.showToast(RemoteCameraApi.context,RemoteCameraApi.context.getString(R.string.msg_no_more_space_stop),Toast.LENGTH_SHORT).show();
					// At most one flag is cleared: recording is checked first, so capturing stays
					// set if both were true. With neither set, only the toast appears.
					if (CameraState.isRecording(false)) {
						CameraState.setRecording(false);
						LiveFragment.refreshStatus();
					} else if (CameraState.isCapturing(false)) {
						CameraState.setCapturing(false);
						LiveFragment.refreshStatus();
					}
					break;
				case 16777222:
					ToastHelper.showToast(RemoteCameraApi.context,RemoteCameraApi.context.getString(R.string.msg_known_error),Toast.LENGTH_SHORT).show();
					if (CameraState.isRecording(false)) {
						CameraState.setRecording(false);
						LiveFragment.refreshStatus();
					} else if (CameraState.isCapturing(false)) {
						CameraState.setCapturing(false);
						LiveFragment.refreshStatus();
					}
					break;
				case 7:
					Object type = data.get("type");
					if (type != null && type.equals("photo_taken")) {
						LiveFragment.playShutterSound();
						// Paths are registered only while the download list has no pending items;
						// isCameraIdle(false) posts no toast.
						if (CameraState.isCameraIdle(false)) {
							Object filePath = data.get("param");
							if (filePath != null)
								RemoteCameraApi.fileManager.addFromPath((String) filePath);
						}
					} else if (type != null && type.equals("continue_burst_complete")) {
						LiveFragment.stopBurst();
						if (CameraState.isCameraIdle(false)) {
							Object filePath = data.get("param");
							if (filePath != null) {
								RemoteCameraApi.fileManager.addFromPath((String) filePath);
							}
						}
					}
					break;
				}
			}
		}
	}

	@Override
	public void onTransfer(boolean thumbnail, File file, CacheEntry entry, int resultCode, int progress,long bytes) {
		// For resultCode 2, thumbnails get their info refreshed and downloads are handed to the file
		// manager. Code 1 only refreshes a download's progress; any other code also updates an open
		// preview.
		if (resultCode == 2) {

			if (thumbnail) {
				if (entry.name.toLowerCase().endsWith(".mp4")) {
					// For .mp4 names, the frame save, timestamp, cache write and broadcast run on
					// a new thread in FileInfoUpdateTask. The lower-casing makes .MP4 match as
					// well.
					new Thread(new FileInfoUpdateTask(this, file, entry)).start();
				} else {
					RemoteCameraApi.fileManager.saveToCache(entry);
					RemoteCameraApi.context.sendBroadcast(
							new Intent("BROADCAST_FLASH_FILE_INFO").putExtra("tag", entry.path));
				}
			} else {

				// With a preview open, updateFile gets false and the preview is updated directly;
				// otherwise it gets true and a UI broadcast is sent instead.
				if (PreviewFragment.isPreviewActive()) {
					RemoteCameraApi.fileManager.updateFile(entry, false);
					PreviewFragment.updatePhotoStatus(file, entry);
				} else {
					RemoteCameraApi.fileManager.updateFile(entry, true);
					RemoteCameraApi.context.sendBroadcast(new Intent("BROADCAST_FLASH_FILE_UI"));
				}
				MainActivity.downloadList.updateItemProgress(entry);
			}
		} else if (resultCode == 1) {
			// Thumbnails never reach the download list.
			if (!thumbnail) {
				MainActivity.downloadList.updateItemProgress(entry);
			}
		} else if (!thumbnail) {
			if (PreviewFragment.isPreviewActive()) {
				PreviewFragment.updatePhotoStatus(file, entry);
			}
			MainActivity.downloadList.updateItemProgress(entry);
		}
	}
}
