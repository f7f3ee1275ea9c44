package com.zenlavik;

/**
 * Calls updateWifiIcon on the owner only when isVisible() returns true.
 */
final class WifiIconTask implements Runnable
{
	final LiveFragment owner;
	
	WifiIconTask(LiveFragment owner)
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
