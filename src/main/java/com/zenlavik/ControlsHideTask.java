package com.zenlavik;

/**
 * Calls refreshUi on the owner only when isVisible() returns true.
 */
final class ControlsHideTask implements Runnable
{
	final LiveFragment owner;
	
	ControlsHideTask(LiveFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		if (owner.isVisible())
			owner.refreshUi();
	}
}
