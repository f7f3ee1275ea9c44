package com.zenlavik;

/**
 * Calls updateWifiIcon on the owner only when isVisible() returns true.
 */
final class ControlsShowTask implements Runnable
{
	final LiveFragment owner;
	
	ControlsShowTask(LiveFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		if (owner.isVisible())
			owner.updateWifiIcon();
	}
}
