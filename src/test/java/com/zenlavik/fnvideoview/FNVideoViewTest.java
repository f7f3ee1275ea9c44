package com.zenlavik.fnvideoview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import camera.CameraStandIn;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FNVideoViewTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void playReachesOnPlayOnceTheSurfaceExistsAndStopReachesOnStop() throws Exception {
		CameraStandIn camera = new CameraStandIn(2, folder.getRoot(), "CAM");
		camera.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FNVideoView view = new FNVideoView(activity);
		final List<String> calls = new ArrayList<String>();
		view.setOnFNVideoViewListener(new VideoViewListener() {
			public void onPlay(FNVideoView video) { calls.add("play"); }
			public void onProgress(FNVideoView video, long time, long length) { calls.add("progress " + time); }
			public void onPause(FNVideoView video) { calls.add("pause"); }
			public void onStop(FNVideoView video) { calls.add("stop"); }
			public void onEnded(FNVideoView video) { calls.add("ended"); }
			public void onError(FNVideoView video) { calls.add("error"); }
		});

		view.play("rtsp://127.0.0.1/live");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(new ArrayList<String>(), calls);

		SurfaceView surface = (SurfaceView) ((FrameLayout) view.getChildAt(0)).getChildAt(0);
		SurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
			callback.surfaceCreated(holder);
		}
		for (int i = 0; i < 100 && calls.isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("play", calls.get(0));
		assertEquals("progress 1", calls.get(1));

		view.stop();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("stop", calls.get(calls.size() - 1));
		camera.stop();
	}
}
