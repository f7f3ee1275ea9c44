package com.zenlavik;

import com.zenlavik.media.RemoteCameraApi;

class RecordCounterTask implements Runnable
{
	final UiUpdateHandler handler;
	
	RecordCounterTask(UiUpdateHandler handler)
	{
		this.handler = handler;
	}
	
	@Override
	public void run()
	{
		// A negative result is clamped to 0, so the next 9 tick shows the counter instead of
		// fetching again.
		handler.owner.lastState = RemoteCameraApi.getStorageStatus();
		handler.owner.lastState = handler.owner.lastState < 0 ? 0 : handler.owner.lastState;
		handler.removeMessages(9);
		handler.sendEmptyMessage(9);
	}
}
