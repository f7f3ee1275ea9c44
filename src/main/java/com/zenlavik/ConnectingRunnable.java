/*
 * Sends StartHandler message 1 from a worker thread, which starts the connection check step.
 */
package com.zenlavik;

class ConnectingRunnable implements Runnable
{
	final StartHandler handler;

	ConnectingRunnable(final StartHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public void run()
	{
		handler.sendEmptyMessage(1);
	}
}
