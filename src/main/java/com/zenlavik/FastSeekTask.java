package com.zenlavik;

import com.zenlavik.media.FileTypes;
import com.zenlavik.media.RemoteCameraApi;

class FastSeekTask implements Runnable
{
	final UiUpdateHandler handler;
	final int progress;
	
	FastSeekTask(UiUpdateHandler handler, int progress)
	{
		this.handler = handler;
		this.progress = progress;
	}
	
	@Override
	public void run()
	{
		// Maps slider 0..10 onto 0..maxZoom, e.g. progress 3 with maxZoom 20 gives 6; integer
		// division truncates.
		int pos = progress * FileTypes.maxZoom / 10;
		int result = RemoteCameraApi.setZoom(
			"fast",
			String.valueOf(pos)
		);
		// currentZoom changes only on success, so a failure restores the old slider position.
		if (result == 0)
		{
			FileTypes.currentZoom = pos;
			handler.owner.uiHandler.post(new SeekSuccessToast(this));
		}
		else
		{
			handler.owner.uiHandler.post(new SeekFailToast(this));
		}
	}
}
