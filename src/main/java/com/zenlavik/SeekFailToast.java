/*
 * Posted to the UI thread by FastSeekTask when setZoom fails. It puts the slider back on the last
 * zoom that succeeded and shows the setting-failed toast.
 */
package com.zenlavik;

import android.widget.Toast;

import com.zenlavik.library.widget.ToastHelper;
import com.zenlavik.media.FileTypes;
import com.sncoia.actioncamv2.R;

class SeekFailToast implements Runnable
{
	final FastSeekTask task;
	
	SeekFailToast(FastSeekTask task)
	{
		this.task = task;
	}
	
	@Override
	public void run()
	{
		// Maps the stored currentZoom back to 0..10, e.g. 6 with maxZoom 20 gives 3.
		task.handler.owner.zoomSeekBar.setProgress(FileTypes.currentZoom * 10 / FileTypes.maxZoom);
		ToastHelper.showToast(
			task.handler.owner.getActivity(),
			task.handler.owner.getString(R.string.msg_setting_fail),
			Toast.LENGTH_SHORT
		).show();
	}
}
