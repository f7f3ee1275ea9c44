/*
 * A Runnable posted to the fragment's handler that starts the live stream only if the fragment is
 * still visible when it runs.
 */
package com.zenlavik;

final class StreamStarter implements Runnable {
	final LiveFragment fragment;

	StreamStarter(LiveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.isVisible())
			fragment.playStream();
	}
}
