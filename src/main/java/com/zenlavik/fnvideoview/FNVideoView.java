/*
 * Hosts a VLC-driven video surface inside a frame layout, with a thumbnail image and an optional
 * controller overlay on top. Playback requests go through startPlayback, which makes this view the
 * single static activeView, attaches the surface and posts a StartPlaybackTask. VLC events then
 * arrive at VlcEventHandler, which moves the state field and notifies the controller and listener,
 * while pause and stop on a view other than the active one only change that view's own state and
 * UI. Message 0 on handler re-runs updateLayout and message 1 posts the canvas held since playback
 * start. surfaceDestroyed stops and detaches the player when this view is the active one.
 */
package com.zenlavik.fnvideoview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.videolan.libvlc.EventHandler;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcUtil;

public class FNVideoView extends FrameLayout implements SurfaceHolder.Callback, org.videolan.libvlc.IVideoPlayer {

	/**
	 * Starts at most one watcher thread at a time; clearing playbackStopped first lets an already
	 * running watcher keep reading instead of ending.
	 */
	static final void startLogcatWatcher() {
		playbackStopped = false;
		if (!logcatRunning) {
			logcatRunning = true;
			new Thread(new LogcatWatcher()).start();
		}
	}

	/**
	 * The view the player's surface is attached to; startPlayback sets it, surfaceDestroyed clears
	 * it, and VLC events are acted on only by this view.
	 */
	static FNVideoView activeView;
	/**
	 * Set while a LogcatWatcher thread runs; the watcher clears it when it ends.
	 */
	static boolean logcatRunning = false;
	/**
	 * Set by stop and surfaceDestroyed to end the watcher loop at its next logcat line; reset by
	 * every startLogcatWatcher.
	 */
	static boolean playbackStopped = false;

    /**
     * Scaling modes read by updateLayout; any other value keeps the full view size, as
     * SURFACE_FILL does.
     */
    public static final int SURFACE_BEST_FIT = 0;
    public static final int SURFACE_FIT_HORIZONTAL = 1;
    public static final int SURFACE_FIT_VERTICAL = 2;
    public static final int SURFACE_FILL = 3;
    public static final int SURFACE_16_9 = 4;
    public static final int SURFACE_4_3 = 5;
    public static final int SURFACE_ORIGINAL = 6;
	private int surfaceType;

	LibVLC libVlc;

	/**
	 * Canvas locked just before playMRL and held until a message 1 on handler posts it, which each
	 * state change sends.
	 */
	Canvas lockedCanvas;

	SurfaceHolder surfaceHolder;

	VideoController controller;
    private RelativeLayout controllerView;

	VideoViewListener listener;

	private FrameLayout surfaceContainer;
	private SurfaceView surfaceView;

	private ImageView thumbImage;

	private int videoWidth;
	private int videoHeight;
	private int sarNum;
	private int sarDen;
	private int darNum;
	private int darDen;

	/**
	 * Created on the thread that builds the view; message 0 runs updateLayout and message 1
	 * releases lockedCanvas.
	 */
	final Handler handler = new SurfaceHandler(this);
	/**
	 * Registered with VLC's event dispatcher by startPlayback and unregistered by
	 * surfaceDestroyed.
	 */
	private Handler eventHandler = new VlcEventHandler(this);

	private Context appContext;
	private SharedPreferences preferences;

	// 0 starting, 1 playing, 2 paused, 3 stopped
	int state = 3;

	/**
	 * True between surfaceCreated and surfaceDestroyed; StartPlaybackTask defers playback while it
	 * is false.
	 */
	boolean surfaceReady = false;
	/**
	 * Set when StartPlaybackTask finds no surface; surfaceCreated then starts the stored mrl and
	 * time.
	 */
	boolean pendingPlay = false;

	String mrl;
	/**
	 * Playback position in milliseconds, reset to 0 on stop, end and error; play resumes from it
	 * only when length is also known.
	 */
	long time;
	/**
	 * Media length in milliseconds, read from the player on its playing event; it stays 0 until
	 * the first such event.
	 */
	long length;

	public FNVideoView(Context context) {
		super(context);
		init();
	}

	public FNVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FNVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * A null mrl does nothing. Otherwise a starting or playing previous active view is marked
	 * paused in state and UI only, since the player then switches to this view's media.
	 */
	private void startPlayback(String mrl, long time) {
		this.time = time;
		if(mrl != null) {
			state = 0;

			if (activeView != null && activeView != this) {
				if (activeView.state == 0 || activeView.state == 1) {
					activeView.state = 2;
					activeView.handler.sendEmptyMessage(1);
					if (activeView.controller != null) {
						activeView.controller.onPaused();
					}
					if (activeView.listener != null) {
						activeView.listener.onPause(activeView);
					}
				}
			}
			activeView = this;

			libVlc.attachSurface(surfaceHolder.getSurface(), this);

			this.mrl = mrl;
			if (controller != null) {
				controller.setMrl(this.mrl);
			}

			libVlc.eventVideoPlayerActivityCreated(true);
			// The handler is removed before it is added so repeated starts leave it registered
			// once.
			EventHandler.getInstance().removeHandler(eventHandler);
			EventHandler.getInstance().addHandler(eventHandler);

			// Drops a queued canvas release so a canvas still held from an earlier start stays
			// locked and StartPlaybackTask reuses it instead of locking again.
			handler.removeMessages(1);
			handler.post(new StartPlaybackTask(this));
		}
	}

	private void init() {
		// In the layout editor nothing is built, so libVlc and the surface stay null there.
		if (!isInEditMode()) {
			try {
				libVlc = org.videolan.vlc.util.VLCInstance.getLibVlcInstance();
			} catch (Exception e) {
				// A failure is only logged, leaving libVlc null.
				e.printStackTrace();
			}
			appContext = org.videolan.vlc.VLCApplication.getAppContext();
			preferences = PreferenceManager.getDefaultSharedPreferences(appContext);


			setFitsSystemWindows(false);

			// The container is centered and sized to the displayed video rectangle; the surface
			// inside it may be larger than it.
			surfaceContainer = new FrameLayout(getContext());
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			surfaceContainer.setLayoutParams(params);
			surfaceContainer.setForegroundGravity(Gravity.CLIP_HORIZONTAL | Gravity.CLIP_VERTICAL);

			surfaceView = new SurfaceView(getContext());
			// Starts at 1x1 until updateLayout knows the video size.
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(1, 1);
			surfaceView.setLayoutParams(lp);
			surfaceContainer.addView(surfaceView);
			addView(surfaceContainer);

			thumbImage = new ImageView(getContext());
			thumbImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			addView(thumbImage);

			surfaceHolder = surfaceView.getHolder();
			String chroma = preferences.getString("chroma_format", "");
			if (LibVlcUtil.isGingerbreadOrLater() && chroma.equals("YV12")) {
				surfaceHolder.setFormat(ImageFormat.YV12);
			} else if (chroma.equals("RV16")) {
				surfaceHolder.setFormat(PixelFormat.RGB_565);
			} else {
				surfaceHolder.setFormat(PixelFormat.RGBX_8888);
			}
			// The last setFormat wins, so the surface ends up RGBX_8888 whatever the chroma
			// preference chose.
			surfaceHolder.setFormat(PixelFormat.RGBX_8888);

			surfaceHolder.addCallback(this);
		}
	}

	final boolean isActiveView() {
		return activeView == this;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			handler.sendEmptyMessage(0);
		}
	}

    /**
     * Sizes the container to the displayed video rectangle and the surface to that rectangle
     * scaled by videoWidth/sarNum and videoHeight/sarDen. Example for a 1080x1920 view, videoWidth
     * 1280, videoHeight 720, sarNum 1280, sarDen 720, equal darNum and darDen, best fit: mDar is
     * 1.778 and ar is 0.5625, so dh becomes 1080/1.778 = 607.5; the container is 1080x607 and the
     * surface 1080x608.
     */
    final void updateLayout() {

        double dw = getWidth();
        double dh = getHeight();
        // Nothing is sized before the view is laid out or before setSurfaceSize has given video
        // dimensions.
        if (dw * dh == 0 || videoWidth * videoHeight == 0) {
            return;
        }

        double vw;
        double mDar;
        // Equal darNum and darDen leave the width unscaled; otherwise vw is sarNum stretched by
        // darNum/darDen and the ratio follows it.
        if (darNum == darDen) {
            vw = sarNum;
            mDar = sarNum / (double)sarDen;
        } else {
            vw = (double) sarNum * darNum / darDen;
            mDar = vw / sarDen;
        }

        double ar = dw / dh;

        switch (surfaceType) {
            case SURFACE_BEST_FIT:
                if (ar < mDar) {
                    dh = dw / mDar;
                } else {
                    dw = dh * mDar;
                }
                break;
            case SURFACE_FIT_HORIZONTAL:
                dh = dw / mDar;
                break;
            case SURFACE_FIT_VERTICAL:
                dw = dh * mDar;
                break;
            case SURFACE_FILL:
                break;
            case SURFACE_16_9:
                if (ar < 16.0 / 9.0) {
                    dh = dw / (16.0 / 9.0);
                } else {
                    dw = dh * (16.0 / 9.0);
                }
                break;
            case SURFACE_4_3:
                if (ar < 4.0 / 3.0) {
                    dh = dw / (4.0 / 3.0);
                } else {
                    dw = dh * (4.0 / 3.0);
                }
                break;
            case SURFACE_ORIGINAL:
                // Uses the video's own pixel size rather than the view's, so the rectangle can
                // exceed the view.
                dh = sarDen;
                dw = vw;
                break;
        }

        // The buffer keeps the video's size; only the on-screen size changes below.
        surfaceHolder.setFixedSize(videoWidth, videoHeight);

        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        // Rounding the surface up and the container down keeps the surface at least as large as
        // the rectangle it is shown in.
        lp.width = (int) Math.ceil(dw * videoWidth / (double) sarNum);
        lp.height = (int) Math.ceil(dh * videoHeight / (double) sarDen);
        surfaceView.setLayoutParams(lp);

        lp = surfaceContainer.getLayoutParams();
        lp.width = (int) Math.floor(dw);
        lp.height = (int) Math.floor(dh);
        surfaceContainer.setLayoutParams(lp);

        surfaceView.invalidate();
    }

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Only the active view rebinds the player to a changed surface.
		if (isActiveView()) {
			if (libVlc != null) {
				libVlc.attachSurface(holder.getSurface(), this);
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;

		// A new surface starts collapsed; updateLayout resizes it on the next message 0.
		surfaceHolder.setFixedSize(0, 0);

		ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
		lp.width = 1;
		lp.height = 1;
		surfaceView.setLayoutParams(lp);

		// Completes a start that StartPlaybackTask deferred, with the same lock-then-play steps.
		if (pendingPlay) {
			pendingPlay = false;
			try {
				if (lockedCanvas == null) {
					lockedCanvas = surfaceHolder.lockCanvas();
				}
			} catch (Exception e) {
				e.printStackTrace();
				lockedCanvas = null;
			}
			libVlc.playMRL(mrl);
			libVlc.setTime(time);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;

		EventHandler.getInstance().removeHandler(eventHandler);

		// A view already stopped only loses its surface flag and event registration; only the
		// active view also releases the player and ends the logcat watcher.
		if (state != 3) {
			state = 3;
			handler.sendEmptyMessage(1);
			time = 0;
			if (controller != null) {
				controller.onStopped();
			}
			if (listener != null) {
				listener.onStop(this);
			}
			if (isActiveView()) {
				activeView = null;
				libVlc.stop();
				libVlc.detachSurface();
				libVlc.eventVideoPlayerActivityCreated(false);
				playbackStopped = true;
			}
		}
	}

	public boolean clearDraw() {
		// Queues a black fill unless this view is the active one with a playing player and a ready
		// surface; returns whether a fill was queued.
		if (!isActiveView() || !(libVlc.isPlaying() && surfaceReady)) {
			handler.post(new ClearSurfaceTask(this));
			return true;
		}
		return false;
	}

	public byte[] takeSnapShotAddr(int width, int height) {
		// Returns null unless this view owns the player.
		if (isActiveView()) {
			return libVlc.takeSnapShotAddr(0, width, height);
		}
		return null;
	}

	public int getNetworkCaching() {
		return libVlc.getNetworkCaching();
	}

	public void setNetworkCaching(int value) {
		// commit stores the value synchronously before the player is given it and LibVLC is
		// restarted.
		preferences.edit().putInt("network_caching_value", value).commit();
		libVlc.setNetworkCaching(value);
		LibVLC.restart(appContext);
	}

	public void setVideoController(VideoController controller) {
		this.controller = controller;
		// The controller's root layout is added last, so it is drawn over the surface and
		// thumbnail.
		this.controllerView = controller.attach(this);
		if (mrl != null) {
			controller.setMrl(mrl);
		}
		addView(this.controllerView);
	}

    public void removeVideoController() {
        this.controller = null;
        removeView(controllerView);
        this.controllerView = null;
    }

	public VideoController getVideoController() {
		return this.controller;
	}

	public boolean setVideoPath(String mrl) {
		// Refused with false while this view is the active one and playing; an accepted path
		// restarts from time 0.
		if (mrl != null && (!isActiveView() || !isPlaying())) {
			time = 0;
			this.mrl = mrl;
			if (controller != null) {
				controller.setMrl(this.mrl);
			}
			return true;
		}

		return false;
	}

	public void play(final String mrl) {
        // New media start at position 1, the same floor seekTo applies.
        startPlayback(mrl, 1);
	}

	public void play() {
		if (mrl != null) {
			// Resumes from the stored position only once a length is known; media whose length is
			// still 0 restart at 1.
			if (time > 0 && length > 0) {
				startPlayback(mrl, time);
			} else {
				startPlayback(mrl, 1);
			}
		}
	}

	public void pause() {
		// Only a starting or playing view can be paused. The active view waits for VLC's paused
		// event to change state; any other view is marked paused at once.
		if (state == 0 || state == 1) {
			if (isActiveView()) {
				libVlc.pause();
			} else {
				state = 2;
				handler.sendEmptyMessage(1);
				if (controller != null) {
					controller.onPaused();
				}
				if (listener != null) {
					listener.onPause(this);
				}
			}
		}
	}

	public void stop() {
		if (state != 3) {
			if (isActiveView()) {
				// the stopped event from VLC is only handled outside the starting state
				state = 1;
				libVlc.stop();
				// Ends the logcat watcher at its next line.
				playbackStopped = true;
			} else {
				state = 3;
				time = 0;
				if (controller != null) {
					controller.onStopped();
				}
				if (listener != null) {
					listener.onStop(this);
				}
			}
		}

		// Sent even when already stopped, so a held canvas is always posted.
		handler.sendEmptyMessage(1);
	}

	public void seekTo(long time) {
		// Positions below 1 are raised to 1, so seekTo(0) stores 1. The position is kept for a
		// later play even when this view is not active.
		if (time < 1) {
			time = 1;
		}

		this.time = time;
		if (isActiveView()) {
			libVlc.setTime(time);
		}
	}

	public long getTime() {
		return time;
	}

	public void setSurfaceType(int surfaceType) {
		this.surfaceType = surfaceType;
        handler.sendEmptyMessage(0);
	}

	public int getSurfaceType() {
		return this.surfaceType;
	}

	public boolean isPlaying() {
		return state == 1;
	}

	public void setSurfaceSize(int width, int height, int sarNum, int sarDen, int darNum, int darDen) {
		// Stores the dimensions VLC reports and hands the layout to the handler thread through
		// message 0.
		videoWidth = width;
		videoHeight = height;
		this.sarNum = sarNum;
		this.sarDen = sarDen;
		this.darNum = darNum;
		this.darDen = darDen;
		handler.sendEmptyMessage(0);
	}

	public void setOnFNVideoViewListener(VideoViewListener listener) {
		this.listener = listener;
	}

	public ImageView getThumbImage() {
		return this.thumbImage;
	}
}
