package com.zenlavik.media;

import android.content.Intent;

import com.zenlavik.fnvideoview.FrameSaver;
import com.zenlavik.library.cache.CacheEntry;

import java.io.File;

/**
 * Runs on its own thread for MP4 downloads, in this order: frame saved, file time set, info
 * refreshed and broadcast.
 */
class FileInfoUpdateTask implements Runnable {
	
	final File fileInfo;
	final CacheEntry record;
	final CameraNotificationListener parent;

	FileInfoUpdateTask(CameraNotificationListener parent, File fileInfo, CacheEntry record) {
		this.parent = parent;
		this.fileInfo = fileInfo;
		this.record = record;
	}
	
	@Override
	public void run() {
		FrameSaver.saveFrameAsJpeg(fileInfo);
		// The time is set before the broadcast, so listeners see the entry's modified time.
		fileInfo.setLastModified(record.modified);
		RemoteCameraApi.fileManager.saveToCache(record);
		RemoteCameraApi.context.sendBroadcast(new Intent("BROADCAST_FLASH_FILE_INFO").putExtra("tag", record.path));
	}

}
