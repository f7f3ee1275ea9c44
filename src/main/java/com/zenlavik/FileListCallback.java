/*
 * Receives file-manager results for LiveFragment. Removal events are ignored, and only
 * onFilesLoaded acts, ending in a preview of FileTypes.lastFile.
 */
package com.zenlavik;

import android.widget.Toast;

import com.zenlavik.filemanager.FileChangeListener;
import com.zenlavik.library.widget.ToastHelper;
import com.zenlavik.media.FileTypes;
import com.sncoia.actioncamv2.R;

import java.util.ArrayList;

class FileListCallback implements FileChangeListener
{
	final LiveFragment owner;
	
	FileListCallback(LiveFragment owner)
	{
		this.owner = owner;
	}
	
	/**
	 * Left empty, so removals change nothing on the live screen.
	 */
	@Override
	public void onFilesRemoved(ArrayList paths)
	{
	}

	@Override
	public void onFilesLoaded(boolean result, String path, ArrayList files)
	{
		// A failed load still opens the preview for FileTypes.lastFile, after the error toast.
		if (!result)
		{
			ToastHelper.showToast(
				owner.getActivity(),
				owner.getString(R.string.msg_known_error),
				Toast.LENGTH_SHORT
			).show();
		}
		// The path and files arguments are not used; the preview always targets
		// FileTypes.lastFile, with null passed on as is.
		PreviewFragment.openPreview(
			owner.getActivity(),
			true,
			true,
			0,
			FileTypes.lastFile
		);
	}
}
