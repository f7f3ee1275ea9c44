/*
 * Worker body behind goBack. It lists the parent directory into manager.files, from the camera
 * when the path starts with the remote prefix and from local storage otherwise. It then pops the
 * current path, sorts by the saved sort type and posts GoBackLoadDoneNotifier.
 */
package com.zenlavik.filemanager;

import com.zenlavik.library.cache.CacheEntry;
import com.zenlavik.media.FileTypes;
import com.zenlavik.media.RemoteCameraApi;

import java.io.File;
import java.util.ArrayList;

class GoBackLoadTask implements Runnable {
	final String path;
	final FileManager manager;
	
	GoBackLoadTask(FileManager manager, String path) {
		this.manager = manager;
		this.path = path;
	}

	public void run() {
		boolean result = true;
		
		if(path.startsWith(FileTypes.remotePrefix)) {
			//리모트 디렉토리 목록 조회
			manager.files = RemoteCameraApi.getFileList(path);
			
			if(manager.files == null) {
				manager.files = new ArrayList();
				result = false;
			}
		} else {
			File dir = new File(path);
			File[] dirFiles = dir.listFiles();
			
			// listFiles returns null for a missing or unreadable directory; files then stays empty
			// and failure is reported.
			if(dirFiles != null) {
				for(File f : dirFiles) {
					manager.files.add(new CacheEntry(f));
				}
			} else 
				result = false;
		}
		
		// Popped even when listing failed, so the stack follows the back request either way.
		manager.pathStack.remove(manager.pathStack.size() - 1);

		manager.sortList(manager.files, FileTypes.prefs.getInt("sortType", 0));
		
		manager.handler.post(new GoBackLoadDoneNotifier(this, result));
	}
}
