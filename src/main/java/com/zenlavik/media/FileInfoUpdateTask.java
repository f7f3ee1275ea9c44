/*
 * Finishes an .mp4 thumbnail on the thread CameraNotificationListener starts. It saves a JPEG
 * frame from the file, sets the file's modified time from the entry, then caches the entry and
 * broadcasts its path.
 */
package com.zenlavik.media;

import android.content.Intent;

import com.zenlavik.fnvideoview.FrameSaver;
import com.zenlavik.library.cache.CacheEntry;

import java.io.File;

class FileInfoUpdateTask implements Runnable {
	
	final File file;
	final CacheEntry entry;
	final CameraNotificationListener parent;

	FileInfoUpdateTask(CameraNotificationListener parent, File file, CacheEntry entry) {
		this.parent = parent;
		this.file = file;
		this.entry = entry;
	}
	
	@Override
	public void run() {
		FrameSaver.saveFrameAsJpeg(file);
		file.setLastModified(entry.modified);
		RemoteCameraApi.fileManager.saveToCache(entry);
		RemoteCameraApi.context.sendBroadcast(new Intent("BROADCAST_FLASH_FILE_INFO").putExtra("tag", entry.path));
	}

}
