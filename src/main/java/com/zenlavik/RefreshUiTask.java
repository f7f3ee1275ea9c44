package com.zenlavik;

/**
 * Calls refreshUi on the owner only when isVisible() returns true.
 */
final class RefreshUiTask implements Runnable
{
	final LiveFragment owner;
	
	RefreshUiTask(LiveFragment owner)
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
