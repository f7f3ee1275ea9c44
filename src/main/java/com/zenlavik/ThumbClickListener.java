/*
 * Opens the folder that holds the last captured file, but only when the camera is ready and idle.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.library.cache.CacheEntry;
import com.zenlavik.media.CameraState;
import com.zenlavik.media.FileTypes;

class ThumbClickListener implements View.OnClickListener {
	final LiveFragment fragment;

	ThumbClickListener(LiveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (CameraState.isReady(true) && CameraState.isCameraIdle(true)) {
			// lastFile must be non-null here; refreshUi shows the thumbnail only when it is.
			CacheEntry cache = FileTypes.lastFile;
			// Keeps the path up to and including the last '/', so "/a/b/c.jpg" gives "/a/b/". A
			// path with no '/' gives an empty string, because -1 + 1 is 0.
			String parent = cache.path.substring(0, cache.path.lastIndexOf("/") + 1);
			// The third argument is true only when connected and a save path is set.
			if (FileTypes.connectState == 2 && FileTypes.savePath != null) {
				fragment.fileManager.loadDirectory(fragment.getActivity(), parent, true, true);
			} else {
				fragment.fileManager.loadDirectory(fragment.getActivity(), parent, false, true);
			}
		}
	}
}
