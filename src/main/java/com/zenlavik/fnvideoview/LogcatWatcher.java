/*
 * Runs on its own thread started by FNVideoView.startLogcatWatcher: it clears the log, then reads
 * warning-level lines tagged VLC. After a decoder warning posts one RetryPlayTask to the active
 * view's handler, further decoder warnings are ignored until a vout display failure line re-arms
 * the check. The loop ends when playbackStopped is set, checked only between lines, or when the
 * log stream ends, and logcatRunning is cleared on both normal and IO-failure exits.
 */
package com.zenlavik.fnvideoview;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

// Reads VLC's warnings from logcat and replays the active view on a decoder warning.
final class LogcatWatcher implements Runnable {
	@Override
	public void run() {
		try {
			Runtime.getRuntime().exec("logcat -c");
			ArrayList<String> command = new ArrayList<String>();
			command.add("logcat");
			command.add("-s");
			command.add("VLC:W");
			Process process = Runtime.getRuntime().exec(command.toArray(new String[command.size()]));
			// The reader is closed and the logcat process ended however the loop ends.
			try (BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(process.getInputStream()))) {
				String line;
				boolean findAvcodecDecoderWarning = true;
				while (!FNVideoView.playbackStopped && (line = bufferedReader.readLine()) != null) {
					if (findAvcodecDecoderWarning && line.contains("avcodec decoder: More than")) {
						findAvcodecDecoderWarning = false;
						if (FNVideoView.activeView != null) {
							FNVideoView.activeView.handler.post(new RetryPlayTask(this));
						}
					} else if (!findAvcodecDecoderWarning && line.contains("core vout display: Failed " +
							"to set on top")) {
						findAvcodecDecoderWarning = true;
					}
				}
			} finally {
				process.destroy();
			}
			FNVideoView.logcatRunning = false;
		} catch (IOException ignored) {
			FNVideoView.logcatRunning = false;
		}
	}
}
