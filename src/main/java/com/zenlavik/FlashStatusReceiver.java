/*
 * Reacts to two broadcast actions for LiveFragment and ignores any other. A connect-UI broadcast
 * either restarts the stream or stops the video view, then refreshes the UI. A file-info broadcast
 * shows the stored thumbnail of FileTypes.lastFile.
 */
package com.zenlavik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.zenlavik.library.cache.CacheEntry;
import com.zenlavik.media.FileTypes;

import java.io.File;

class FlashStatusReceiver extends BroadcastReceiver
{
	final LiveFragment owner;
	FlashStatusReceiver(LiveFragment owner)
	{
		this.owner = owner;
	}
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (action.equals("BROADCAST_FLASH_CONNECT_UI"))
		{
			boolean showList = intent.getBooleanExtra("show_list", false);
			// When show_list is true nothing happens; a missing extra counts as false.
			if (!showList)
			{
				// connectState 2 resumes the camera stream; any other mode stops the video view.
				if (FileTypes.connectState == 2)
				{
					owner.playStream();
				}
				else
				{
					owner.videoView.stop();
				}
				owner.refreshUi();
			}
		}
		else if (action.equals("BROADCAST_FLASH_FILE_INFO"))
		{
			CacheEntry cache = FileTypes.lastFile;
			if (cache != null)
			{
				// The image comes from the copy that fileManager stores for the cache entry; with
				// no lastFile the thumbnail view is left as it was.
				File thumbFile = owner.fileManager.storedFile(cache);
				String filePath = thumbFile.getAbsolutePath();
				Bitmap bitmap = BitmapFactory.decodeFile(filePath);
				owner.thumbImage.setImageBitmap(bitmap);
				owner.thumbImage.setVisibility(View.VISIBLE);
			}
		}
	}
}
