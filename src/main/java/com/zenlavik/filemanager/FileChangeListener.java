/*
 * Callbacks FileManager sends to its registered listeners; onFilesRemoved also fires after a sort,
 * with the reordered list.
 */
package com.zenlavik.filemanager;

import java.util.ArrayList;

public interface FileChangeListener {
	void onFilesRemoved(ArrayList files);

	void onFilesLoaded(boolean result, String path, ArrayList files);
}
