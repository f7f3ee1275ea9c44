/*
 * Opens the file browser on click, once CameraState.isReady(true) passes, on either the camera
 * folder or the phone folder.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.media.CameraState;
import com.zenlavik.media.FileTypes;
import com.sncoia.actioncamv2.R;

class FolderBrowseClickListener implements View.OnClickListener
{
	final LiveFragment owner;
	
	FolderBrowseClickListener(LiveFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		if (CameraState.isReady(true))
		{
			// The camera folder needs connectState 2 and a save path. If the camera is busy,
			// nothing opens; with no save path the phone folder opens instead.
			if (FileTypes.connectState == 2 && FileTypes.savePath != null)
			{
				if (CameraState.isCameraIdle(true))
				{
					FileFragment.showFileFragment(
						owner.getActivity(),
						true,
						owner.getString(R.string.title_camera_folder),
						true
					);
				}
			}
			else
			{
				FileFragment.showFileFragment(
					owner.getActivity(),
					true,
					owner.getString(R.string.title_phone_folder),
					false
				);
			}
		}
	}
}
