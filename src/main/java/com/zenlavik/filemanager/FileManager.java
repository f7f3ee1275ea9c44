/*
 * Keeps the shared list of entries being browsed, the stack of opened directory paths and the
 * registered listeners, and runs loads and deletes on worker threads. loadDirectory and goBack are
 * guarded by isLoading: each clears the list, then starts a task that fills files, pushes or pops
 * pathStack and sorts. That task posts a notifier through handler, which reports to listeners and
 * resets isLoading. Deletes show a non-cancelable dialog while DeleteTask removes entries from
 * files. Each entry's files are named from its path with slashes and dots stripped, plus its
 * modified time, under the cache, media or download folder.
 */
package com.zenlavik.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlavik.MainActivity;
import com.zenlavik.library.cache.CacheEntry;
import com.zenlavik.library.util.ViewScaler;
import com.zenlavik.library.widget.SingleDialogBuilder;
import com.zenlavik.media.FileTypes;
import com.zenlavik.media.RemoteCameraApi;
import com.zenlavik.widget.DialogLauncher;
import com.sncoia.actioncamv2.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class FileManager {
	/**
	 * Created lazily in getInstance; the constructor is public, so separate managers can still be
	 * made.
	 */
	private static FileManager instance;
	
	/**
	 * Entries of the current directory, shared with the worker tasks; the remote load branches
	 * replace the whole list object instead of filling it.
	 */
	ArrayList files;
	/**
	 * Paths opened so far, the last one being current; LoadDirectoryTask pushes and GoBackLoadTask
	 * pops.
	 */
	ArrayList pathStack;
	/**
	 * Set before a load starts and cleared by the done notifier, so a second load or back request
	 * made while one runs returns false.
	 */
	boolean isLoading = false;
	
	/**
	 * 옵저버 객체 리스트
	 */
	private ArrayList listeners;
	
	/**
	 * Created in the constructor, so it posts to the constructing thread's Looper; task results
	 * and progress come back through it.
	 */
	final Handler handler;
	
	public FileManager() {
		this.files = new ArrayList();
		this.pathStack = new ArrayList();

		//옵저버 객체 리스트 초기화
		this.listeners = new ArrayList();
		this.handler = new Handler();
	}
	
	public static FileManager getInstance() {
		synchronized (FileManager.class) {
			if(instance == null) {
				instance = new FileManager();	
			}
		}
		
		return instance;
	}
	
	/**
	 * The "mediaInfo" preference holds a slash-terminated list of keys. Every key that contains
	 * the path with its slashes removed is dropped, together with its "mediaInfo/<key>" entry.
	 * Example: "/DCIM/a.mp4" gives "DCIMa.mp4", which matches key "DCIMa.mp41234".
	 */
	void removeMediaInfo(String path) {
		String name = path.replace("/", "");
		String info = FileTypes.prefs.getString("mediaInfo", ""); 

		// An empty list means there is nothing to remove, and nothing is committed.
		if(!info.equals("")) {
			for(String key : info.split("/")) {
				if(key.contains(name)) {
					// The key is removed together with its trailing slash, so the list stays
					// slash-terminated.
					info = info.replace(key + "/", "");
					FileTypes.prefsEditor.remove("mediaInfo/" + key );
				}
			}
			
			FileTypes.prefsEditor.putString("mediaInfo", info);
			FileTypes.prefsEditor.commit();
		}
	}
	
	void notifyFilesRemoved(ArrayList files) {
		for(FileChangeListener l : (ArrayList<FileChangeListener>) listeners) {
			l.onFilesRemoved(files);	
		}
	}
	
	final void notifyFilesLoaded(boolean result, String path, ArrayList files) {
		for(FileChangeListener l : (ArrayList<FileChangeListener>) listeners) {
			l.onFilesLoaded(result, path, files);	
		}
	}
	
	/**
	 * Type 0 sorts newest first and type 1 oldest first; any other value leaves the order
	 * unchanged.
	 */
	void sortList(ArrayList list, int sortType) {
		switch(sortType) {
		case 0:
			Collections.sort(list, new DateDescComparator(this));
			break;
		case 1:
			Collections.sort(list, new DateAscComparator(this));
			break;
		}
	}
	
	public File cacheFile(CacheEntry e) {
		// Example: path "/DCIM/a.jpg" with modified 1234 maps to cacheDir/DCIMajpg1234.
		return new File(FileTypes.cacheDir + "/" + e.path.replace("/", "").replace(".", "") + e.modified);
	}
	
	/**
	 * Sorting is reported through onFilesRemoved with the same list, so listeners redraw without a
	 * reload.
	 */
	public void sort(int sortType) {
		sortList(files, sortType);
		notifyFilesRemoved(files);
	}
	
	public void deleteFiles(Activity parent, CacheEntry item) {
		ArrayList items = new ArrayList();
		items.add(item);
		
		deleteFiles(parent, items);
	}
	
	public void deleteFiles(Activity parent, ArrayList items) {
		ViewScaler vs = new ViewScaler(parent, 768, 1280, 0); 
		View dlgLayout = LayoutInflater.from(parent).inflate(R.layout.dialog_progress, null);
		vs.scaleViewTree(dlgLayout.findViewById(R.id.dialog_progress));
		
		TextView title = (TextView) dlgLayout.findViewById(R.id.dialog_progress_txt_first);
		TextView content = (TextView) dlgLayout.findViewById(R.id.dialog_progress_txt_second);
		ProgressBar progress = (ProgressBar) dlgLayout.findViewById(R.id.dialog_progress_pb);
		
		// The dialog can't be cancelled; DeleteDoneNotifier dismisses it once the worker finishes.
		new SingleDialogBuilder(parent).setView(dlgLayout).setCancelable(false).show();
		
		// The delete runs off the calling thread; the views are handed over so that progress can
		// be posted back through handler.
		new Thread(new DeleteTask(this, items, title, content, progress)).start();
	}
	
	public void addListener(FileChangeListener l) {
		listeners.add(l);
	}
	
	/**
	 * With rename, the finished download moves from downloadDir to saveDir under the entry name
	 * and gets the entry's time, which isUpToDate later compares; without rename, only the
	 * download's time is set. A modified value of 0 or less leaves the time untouched.
	 */
	public void updateFile(CacheEntry e, boolean rename) {
		
		File download = localFile(e);		
		if(rename) {
			File target = targetFile(e); 
			download.renameTo(target);
			
			if(e.modified > 0)
				target.setLastModified(e.modified);
		} else {
			if(e.modified > 0)
				download.setLastModified(e.modified);
		}
	}

	
	/**
	 * 경로로 항목을 만들어 캐시 파일로 다운로드
	 * @param path
	 */
	public void addFromPath(String path) {
		// The name is the text after the last slash; a path with no slash keeps the whole string.
		String name = path.substring(path.lastIndexOf("/") + 1);
		CacheEntry entry = new CacheEntry(name, path, -1L, 0L);
		downloadToCache(entry);
	}
	
	/**
	 * 저장된 파일이 최신이 아닌 항목만 다운로드
	 * @param items
	 */
	public void importFiles(ArrayList items) {
		
		for(Object f : items) {
			CacheEntry e = (CacheEntry) f;
			// Entries already in saveDir with a matching time are skipped; the rest are queued on
			// the download list.
			if(!isUpToDate(e)) {
				MainActivity.downloadList.addTask(localFile(e), e, false, 1, true);	
			} 
		}
	}
	
	public boolean goBack(Activity parent) {
		boolean result = false;
		
		// Returns false only while a load is running; otherwise it returns true, even when there
		// is no parent to go back to.
		if(!isLoading) {
			isLoading = true;
			files.clear();
			// The parent is the second-to-last path; the task loads it, then pops the current one.
			// Example: stack [/a, /a/b] loads /a and leaves [/a].
			if(pathStack.size() > 1) {
				final String path = (String) pathStack.get(pathStack.size() - 2);
				DialogLauncher.show(parent, 3, path.startsWith(FileTypes.remotePrefix), null);
				
				new Thread(new GoBackLoadTask(this, path)).start();
			} else {
				pathStack.clear();
				files.clear();
				notifyFilesLoaded(false, null, files);
				isLoading = false;
			}

			result = true;
		}
		
		return result;
	}
	
	public boolean loadDirectory(Activity parent, final String path, final boolean remoteRoot, boolean reset) {
		boolean result = false;
		
		if(!isLoading) {
			isLoading = true;
			files.clear();
			
			// reset starts a new navigation from this path instead of pushing onto the old stack.
			if(reset) {
				pathStack.clear();
			}
			
			// A null path reports failure at once, without starting a task.
			if(path == null) {
				notifyFilesLoaded(false, null, files);
				isLoading = false;
			} else {
				DialogLauncher.show(parent, 3, remoteRoot, null);
				// remoteRoot alone decides whether the task asks the camera or lists a local
				// directory.
				new Thread(new LoadDirectoryTask(this, remoteRoot, path)).start();
			}
			
			result = true;
		}
		
		return result;
	}
	
	public File storedFile(CacheEntry e) {
		// Same naming scheme as cacheFile but under mediaDir; saveToCache moves cached thumbnails
		// here.
		return new File(FileTypes.mediaDir + "/" + e.path.replace("/", "").replace(".", "") + e.modified);
	}
	
	
	public ArrayList getFiles() {
		return this.files;
	}
	
	public void shareFiles(Activity parent, CacheEntry item) {
		ArrayList items = new ArrayList();
		items.add(item);
		
		shareFiles(parent, items);
	}
	
	/**
	 * File URIs are built straight from each entry's path; one item uses ACTION_SEND, several use
	 * ACTION_SEND_MULTIPLE.
	 */
	public void shareFiles(Activity parent, ArrayList items) {
		Intent intent;
		ArrayList uris = new ArrayList();
		for(Object e : items) {
			CacheEntry entry = (CacheEntry) e;
			uris.add(Uri.fromFile(new File(entry.path)));
		}
		
		if(uris.size() == 1) {
			intent = new Intent(Intent.ACTION_SEND);			
			// The type is guessed from "mp4" or "jpg" appearing anywhere in the lowercased name,
			// not only as the extension.
			if(((CacheEntry) items.get(0)).name.toLowerCase().contains("mp4"))
				intent.setType("video/mp4");
			else if(((CacheEntry) items.get(0)).name.toLowerCase().contains("jpg"))
				intent.setType("image/jpeg");
			else 
				intent.setType("*/*");

			intent.putExtra(Intent.EXTRA_STREAM, (Parcelable) uris.get(0));
		} else {
			intent = new Intent(Intent.ACTION_SEND_MULTIPLE);

			boolean hasMp4 = false, hasJpg = false;
			for(Object e : items) {
				CacheEntry entry = (CacheEntry) e;
				if(entry.name.toLowerCase().contains("mp4"))
					hasMp4 = true;
				if(entry.name.toLowerCase().contains("jpg"))
					hasJpg = true;
			}
			
			if(hasMp4 && !hasJpg)
				intent.setType("video/mp4");
			else if(!hasMp4 && hasJpg)
				intent.setType("image/jpeg");
			else
				intent.setType("*/*");
			
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		}
		
		parent.startActivity(Intent.createChooser(intent, parent.getString(R.string.msg_share_to)));
	}
	
	public void removeListener(FileChangeListener l) {
		listeners.remove(l);
	}
	
	public ArrayList getPathStack() {
		return this.pathStack;
	}
	
	/**
	 * Moves the downloaded thumbnail into mediaDir and records its info; if neither the timed name
	 * nor the "-1" suffixed name exists, it returns without changes.
	 */
	public void saveToCache(CacheEntry e) {
		File cacheFile = cacheFile(e);
		
		//캐시가 없으면
		if(!cacheFile.exists()) {
			//"-1" 접미사 캐시 파일 확인
			cacheFile = new File(FileTypes.cacheDir + "/" + e.path.replace("/", "").replace(".", "") + "-1");
			// A thumbnail found only under the "-1" name also marks the entry as
			// FileTypes.lastFile.
			if(!cacheFile.exists()) {
				return;	
			} else 
				FileTypes.lastFile = e;
		}
		
		cacheFile.renameTo(storedFile(e));
		saveFileInfo(e);
	}

	/**
	 * Records the entry's media info for the thumbnail kept in storedFile.
	 */
	public void saveFileInfo(CacheEntry e) {
		// The key is the path without slashes plus the modified time, keeping dots, unlike the
		// file names. It is added to the list only once, while its serialized entry is overwritten
		// on every call.
		String mediaInfo = FileTypes.prefs.getString("mediaInfo", "");
		String key = e.path.replace("/", "") + e.modified;

		if(!mediaInfo.contains(key + "/"))
			FileTypes.prefsEditor.putString("mediaInfo", mediaInfo + key + "/");

		FileTypes.prefsEditor.putString("mediaInfo/" + key, CacheEntry.serialize(e));
		FileTypes.prefsEditor.commit();
	}
	
	public void downloadToCache(CacheEntry e) {
		RemoteCameraApi.downloadThumbnail(cacheFile(e), e, false, 2);
	}
	
	public String currentPath() {
		// Null when nothing has been loaded yet, or after goBack emptied the stack at the root.
		return pathStack.size() > 0 ? (String) pathStack.get(pathStack.size() - 1) : null;
	}
	
	/**
	 * 저장된 파일이 있으면 preferences에 저장된 미디어 정보로 항목을 복원한다.
	 */
	public boolean restoreMediaInfo(CacheEntry e) {
		// Only entries whose stored thumbnail exists and that have a saved info string are
		// overwritten; otherwise e is left as it was and false is returned.
		boolean result = false;
		if(storedFile(e).exists()) {
			String prefInfo = FileTypes.prefs.getString("mediaInfo/" + e.path.replace("/", "") + e.modified, null); 
			
			if(prefInfo != null) {
				CacheEntry temp = CacheEntry.parse(prefInfo);
				e.name = temp.name;
				e.path = temp.path;
				e.modified = temp.modified;
				e.size = temp.size;
				e.lastAccess = temp.lastAccess;
				e.tag = temp.tag;
				
				result = true;
			}
		}
		
		return result;
	}

	public File localFile(CacheEntry e) {
		// Download staging name under downloadDir, using the cacheFile scheme; updateFile later
		// moves the file into saveDir.
		return new File(FileTypes.downloadDir + "/" + e.path.replace("/", "").replace(".", "") + e.modified);
	}
	
	public File targetFile(CacheEntry e) {
		// Built from the entry name alone, so same-named entries from different folders map to the
		// same saved file.
		return new File(FileTypes.saveDir + "/" + e.name);
	}
	
	/**
	 * Either check is enough, since && binds tighter than ||.
	 */
	public boolean isDownloaded(CacheEntry e) {
		File file = localFile(e);
		// A file whose length differs from size, such as a partial download, counts as not
		// downloaded; a finished download has moved on to saveDir.
		return file.exists() && (file.length() == e.size) || isUpToDate(e);
	}
	
	public boolean isUpToDate(CacheEntry e) {
		File file = targetFile(e);
		// Existence and an exact match between the file time and the entry's modified value decide
		// the result; updateFile sets that time after renaming.
		return file.exists() && file.getName().equals(e.name) && file.lastModified() == e.modified;
	}
	

	public void download(CacheEntry e) {
		// Same queueing as importFiles, but without the up-to-date check.
		MainActivity.downloadList.addTask(localFile(e), e, false, 1, true);	
	}
}
