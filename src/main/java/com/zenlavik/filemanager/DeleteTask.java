package com.zenlavik.filemanager;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlavik.library.cache.CacheEntry;
import com.zenlavik.media.FileTypes;
import com.zenlavik.media.RemoteCameraApi;

import java.io.File;
import java.util.ArrayList;

/**
 * Runs on a worker thread; every UI change is posted through manager.handler.
 */
class DeleteTask implements Runnable {
	
	final FileManager manager;
	final ArrayList items;
	final TextView titleView;
	final TextView nameView;
	final ProgressBar progressBar;
	
	DeleteTask(FileManager manager, ArrayList items, TextView titleView, TextView nameView, ProgressBar progressBar) {
		this.manager = manager;
		this.items = items;
		this.titleView = titleView;
		this.nameView = nameView;
		this.progressBar = progressBar;
	}

	public void run() {
		
		CacheEntry e;
		for(int i = 0; i < items.size(); i++) {
			e = (CacheEntry) items.get(i);
			
			// Posted before item i is handled, so the UI shows i of n finished.
			manager.handler.post(new DeleteProgressUpdater(this, i, e));
			
			if(e.path.startsWith(FileTypes.remotePrefix)) {
				File thumbnail;
				int result = RemoteCameraApi.deleteFile(e.path);
				// Only 0 or -26 let the local copy and its entry be removed; for any other result
				// the item stays in the list.
				if(result == 0 || result == -26) {
					thumbnail = manager.storedFile(e);
					thumbnail.delete();
					
					// Polls every 100 ms, for a second at most, until the file is gone before its media
					// info is dropped; the camera's file is gone either way.
					int tries = 0;
					while(thumbnail.exists() && tries++ < 10) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					}
					
					manager.removeMediaInfo(e.path);
					CacheEntry.removeEntry(manager.files, e);
				}
					
			} else {
				// Local items lose both the saved copy and the stored media copy, each polled for a
				// second at most; an item whose saved copy is still there stays in the list.
				File local = manager.targetFile(e);
				
				local.delete();
				int tries = 0;
				while(local.exists() && tries++ < 10) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
				if(local.exists())
					continue;
					
				File media = manager.storedFile(e);
				media.delete();
				tries = 0;
				while(media.exists() && tries++ < 10) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
	
				manager.removeMediaInfo(e.path);
				CacheEntry.removeEntry(manager.files, e);
			}
		}
		
		manager.handler.post(new DeleteDoneNotifier(this));
	}
}
