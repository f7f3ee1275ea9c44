package com.zenlavik;

import android.view.View;

import com.zenlavik.media.CameraState;
import com.zenlavik.media.FileTypes;

class LiveModeClickListener implements View.OnClickListener
{
	final LiveFragment owner;
	
	LiveModeClickListener(LiveFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		// Switches to video mode (0) and saves it as live_mode; in connectState 2 only if the
		// camera can start a capture.
		if (owner.captureMode != 0)
		{
			if (FileTypes.connectState == 2)
			{
				if (CameraState.canStartCapture(true, true))
				{
					owner.captureMode = 0;
					FileTypes.prefsEditor.putInt("live_mode", 0).commit();
					LiveFragment.refreshStatus();
				}
			}
			else
			{
				owner.captureMode = 0;
				FileTypes.prefsEditor.putInt("live_mode", 0).commit();
				LiveFragment.refreshStatus();
			}
		}
	}
}
