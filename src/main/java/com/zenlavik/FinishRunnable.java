package com.zenlavik;

/**
 * This is one of the two finish signals. Message 6 in StartHandler is the other, and both share
 * the finishing flag.
 */
class FinishRunnable implements Runnable
{
	final StartActivity activity;

	FinishRunnable(final StartActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		// the activity finishes on the second of two signals
		if (activity.finishing)
		{
			activity.finish();
		}
		else
		{
			activity.finishing = true;
		}
	}
}
