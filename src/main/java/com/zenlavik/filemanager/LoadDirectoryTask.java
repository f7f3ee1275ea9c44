/*
 * Worker body behind loadDirectory. It fills manager.files from the camera when isRemoteRoot is
 * set and from the local directory listing otherwise. It then pushes the path, sorts by the saved
 * "sortType" preference and posts LoadDirectoryDoneNotifier.
 */
package com.zenlavik.filemanager;

import com.zenlavik.library.cache.CacheEntry;
import com.zenlavik.media.FileTypes;
import com.zenlavik.media.RemoteCameraApi;

import java.io.File;
import java.util.ArrayList;

class LoadDirectoryTask implements Runnable {
	
	final FileManager manager;
	final boolean isRemoteRoot;
	final String path;
	
	LoadDirectoryTask(FileManager manager, boolean isRemoteRoot, String path) {
		this.manager = manager;
		this.isRemoteRoot = isRemoteRoot;
		this.path = path;
	}
	
	public void run() {
		boolean result = true;
		
		if(isRemoteRoot) {
			//리모트 디렉토리 목록 조회
			manager.files = RemoteCameraApi.getFileList(path);
			
			// A null camera list is replaced by an empty one, so sorting and listeners still get a
			// list, and the load is reported as failed.
			if(manager.files == null) {
				manager.files = new ArrayList();
				result = false;
			}
		} else {
			File dir = new File(path);
			File[] dirFiles = dir.listFiles();
			
			if(dirFiles != null) {
				for(File f : dirFiles) {
					manager.files.add(new CacheEntry(f));
				}
			} else 
				result = false;
		}
		
		// Pushed even when listing failed, so currentPath names the requested path either way.
		manager.pathStack.add(path);
		
		manager.sortList(manager.files, FileTypes.prefs.getInt("sortType", 0));
		
		manager.handler.post(new LoadDirectoryDoneNotifier(this, result));
	}
}
