/*
 * Drives the live camera screen. buildView inflates the layout and scales it for the current
 * orientation, then wires each control to a listener object that holds this fragment. It starts
 * the RTSP stream when connectState is 2 and then calls refreshUi. refreshUi redraws every
 * indicator from the static fields of FileTypes and CameraState, so listeners and outside callers
 * change those fields and ask for a redraw through uiHandler or the static entry points below.
 * Those static methods find the instance by the tag "LiveFragment" on MainActivity.instance and
 * leave the UI alone when no such fragment exists. Registrations are paired across lifecycle
 * callbacks.
 */
package com.zenlavik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenlavik.filemanager.FileChangeListener;
import com.zenlavik.filemanager.FileManager;
import com.zenlavik.fnvideoview.FNVideoView;
import com.zenlavik.library.amba1.CameraController2;
import com.zenlavik.library.amba1.WifiHelper;
import com.zenlavik.library.util.ViewScaler;
import com.zenlavik.media.CameraState;
import com.zenlavik.media.FileTypes;
import com.zenlavik.widget.FNActionBar;
import com.sncoia.actioncamv2.R;

import java.io.File;
import java.util.HashMap;

public class LiveFragment extends Fragment {
	WifiHelper wifiHelper;
	FileManager fileManager;
	private ViewScaler viewScaler;
	/**
	 * 0 is video mode and 1 is photo mode, following the comments in refreshUi. Any other value
	 * hides the resolution and timelapse rows. It is saved under "live_mode" in FileTypes.prefs
	 * and restored in onCreateView.
	 */
	int captureMode = 0;
	/**
	 * Maps the keys "rec_start", "rec_stop" and "shutter" to the sample ids that soundPool.load
	 * returns in onCreate. The ids become unusable after onDestroy releases the pool.
	 */
	HashMap<String, Integer> soundIds;
	SoundPool soundPool;
	SeekBar zoomSeekBar;
	/**
	 * Volatile so that background threads see writes. It is read and cleared only as one step
	 * inside the synchronized takePending.
	 */
	volatile boolean pendingFlag = false;
	private FrameLayout rootLayout;
	private ImageView optionButton, listButton, zoomOutButton, leftLine, rightLine, clockImage, wifiImage, hdrImage;
	private ImageView zoomInButton;
	private TextView resolutionText, resolutionSizeText, connectTitleText, connectMsgText, timelapseText;
	TextView recText, recTimeText, clockText, dateText, noStreamingText;
	private Button connectButton;
	ImageView videoModeButton, photoModeButton, playButton, thumbImage, recImage;
	ProgressBar prepareProgress;
	private RelativeLayout controlLayout, zoomLayout;
	private LinearLayout resolutionLayout, connectLayout, timelapseLayout;
	LinearLayout recLayout, busyLayout;
	FNVideoView videoView;
	/**
	 * -1 marks that no recording time is being shown. refreshUi resets it to -1 whenever the
	 * camera is neither recording nor capturing.
	 */
	int recordSeconds = -1;

	/**
	 * Registered only between onResume and onPause, for the two flash broadcast actions.
	 */
	private BroadcastReceiver statusReceiver = new FlashStatusReceiver(this);

	/**
	 * Added to fileManager in onCreateView and removed in onDestroyView.
	 */
	private FileChangeListener lastFileListener = new FileListCallback(this);

	/**
	 * Messages are told apart by their what codes; refreshUi uses 0 and 9.
	 */
	Handler uiHandler = new UiUpdateHandler(this);

	/**
	 * Update Ui status
	 */
	final void refreshUi() {
		// Removing before sending leaves at most one pending copy of messages 0 and 9, so repeated
		// refreshes do not pile up duplicate messages.
		uiHandler.removeMessages(0);
		uiHandler.sendEmptyMessage(0);
		uiHandler.removeMessages(9);
		uiHandler.sendEmptyMessage(9);
		// Show capture progress while camera is busy
		busyLayout.setVisibility(CameraState.isReady(false) ? View.GONE : View.VISIBLE);
		// Show connection UI
		switch (FileTypes.connectState) {
			// State 2 is the only listed state that hides the overlay and leaves the video surface
			// drawn. Each other listed state clears the drawing and shows its own title and hint.
			// An unlisted value leaves the overlay as it was.
			case 0:
				videoView.clearDraw();
				connectTitleText.setText(getString(R.string.msg_camera_no_connection));
				connectMsgText.setText(getString(R.string.msg_camera_no_connection_hint));
				connectLayout.setVisibility(View.VISIBLE);
				break;
			case 1:
				videoView.clearDraw();
				connectTitleText.setText(getString(R.string.msg_camera_connecting));
				connectMsgText.setText(getString(R.string.msg_camera_connecting_hint));
				connectLayout.setVisibility(View.VISIBLE);
				break;
			case 2:
				connectLayout.setVisibility(View.GONE);
				break;
			case 3:
				videoView.clearDraw();
				connectTitleText.setText(getString(R.string.msg_camera_disconnect));
				connectMsgText.setText(getString(R.string.msg_camera_no_connect));
				connectLayout.setVisibility(View.VISIBLE);
				break;
			case 4:
				videoView.clearDraw();
				connectTitleText.setText(getString(R.string.msg_camera_disconnect));
				connectMsgText.setText(getString(R.string.msg_camera_not_support));
				connectLayout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
		// Update thumb image
		listButton.setVisibility(View.INVISIBLE);
		// Decodes the cached copy of the last file on every refresh. BitmapFactory.decodeFile
		// returns null when the file cannot be decoded, which clears the image while the thumb
		// stays visible.
		if (FileTypes.lastFile != null) {
			File cache = fileManager.storedFile(FileTypes.lastFile);
			Bitmap bitmap = BitmapFactory.decodeFile(cache.getAbsolutePath());
			thumbImage.setImageBitmap(bitmap);
			thumbImage.setVisibility(View.VISIBLE);
		} else {
			thumbImage.setVisibility(View.GONE);
		}
		// Show capturing UI
		if (CameraState.isRecording(false)) {
			// While recording, the mode is forced to video whatever the saved mode is. The forced
			// value is not written back to the preferences.
			captureMode = 0;
			// Any timelapse value other than null or "off" selects the timelapse animation.
			if (FileTypes.videoTimelapse != null && !FileTypes.videoTimelapse.equals("off")) {
				playButton.setImageResource(R.drawable.btn_video_timelapsing);
				// Casting assumes the drawable resource is an AnimationDrawable. Starting it only
				// when it is not running keeps each refresh from restarting the animation.
				AnimationDrawable anim = (AnimationDrawable) playButton.getDrawable();
				if (!anim.isRunning()) anim.start();
			} else {
				playButton.setImageResource(R.drawable.btn_video_recording);
				AnimationDrawable anim = (AnimationDrawable) playButton.getDrawable();
				if (!anim.isRunning()) anim.start();
			}
			// Message 9 is queued again here while the camera is busy, so exactly one copy stays
			// pending.
			uiHandler.removeMessages(9);
			uiHandler.sendEmptyMessage(9);
		} else if (CameraState.isCapturing(false)) {
			// While capturing photos, the mode is forced to photo, also without saving it.
			captureMode = 1;
			playButton.setImageResource(R.drawable.btn_photo_timelapsing);
			AnimationDrawable anim = (AnimationDrawable) playButton.getDrawable();
			if (!anim.isRunning()) anim.start();
			uiHandler.removeMessages(9);
			uiHandler.sendEmptyMessage(9);
		} else {
			// When idle, this cancels the message 9 queued at the top of this method.
			uiHandler.removeMessages(9);

			recordSeconds = -1;
			noStreamingText.setVisibility(View.GONE);

			// Stops the recording indicator's animation before the row holding it is hidden.
			AnimationDrawable anim = (AnimationDrawable) recImage.getDrawable();
			anim.stop();
			recLayout.setVisibility(View.GONE);

			// The idle button image depends on the mode and on the timelapse or burst settings.
			if (captureMode == 0) {
				// Video capture mode
				if (FileTypes.videoTimelapse != null && !FileTypes.videoTimelapse.equals("off")) {
					playButton.setImageResource(R.drawable.btn_video_timelapse);
				} else {
					playButton.setImageResource(R.drawable.btn_video_record);
				}
			} else if (captureMode == 1) {
				// Photo capture mode
				if (FileTypes.photoTimelapse != null && !FileTypes.photoTimelapse.equals("off")) {
					playButton.setImageResource(R.drawable.btn_photo_timelapse);
				} else if (FileTypes.photoCaptureMode != null && (FileTypes.photoCaptureMode.equals(CameraController2.preciseQualityCont)
						|| FileTypes.photoCaptureMode.equals(CameraController2.burstQualityCont))) {
					playButton.setImageResource(R.drawable.btn_photo_burst);
				} else {
					playButton.setImageResource(R.drawable.btn_photo_shoot);
				}
			}
		}
		// Update mode UI
		if (captureMode == 0) {
			videoModeButton.setImageResource(R.drawable.btn_recorder_selected);
			photoModeButton.setImageResource(R.drawable.btn_camera_not_selected);

			// The value is split on single spaces. For "HDR X 1080P" the HDR icon shows,
			// resolutionText becomes "1080" followed by format_video_resolution, and
			// resolutionSizeText becomes "X". Without the HDR token, each field moves one token to
			// the left. The value needs at least three tokens with HDR and two without, or the
			// array index fails.
			if (FileTypes.videoResolution != null && FileTypes.videoResolutionOptions.size() > 0) {
				String[] feature = FileTypes.videoResolution.trim().split(" ");
				if (feature[0].equals("HDR")) {
					hdrImage.setVisibility(View.VISIBLE);
					resolutionText.setText(feature[2].replace("P", getString(R.string.format_video_resolution)));
					resolutionSizeText.setText(feature[1]);
					resolutionLayout.setVisibility(View.VISIBLE);
				} else {
					hdrImage.setVisibility(View.GONE);
					resolutionText.setText(feature[1].replace("P", getString(R.string.format_video_resolution)));
					resolutionSizeText.setText(feature[0]);
					resolutionLayout.setVisibility(View.VISIBLE);
				}
			} else {
				hdrImage.setVisibility(View.GONE);
				resolutionLayout.setVisibility(View.GONE);
			}

			// The timelapse value is shown as it is, including "off". INVISIBLE rather than GONE
			// keeps the row's space in the layout.
			if (FileTypes.videoTimelapse != null && FileTypes.videoTimelapseOptions.size() > 0) {
				timelapseText.setText(FileTypes.videoTimelapse);
				timelapseLayout.setVisibility(View.VISIBLE);
			} else {
				timelapseLayout.setVisibility(View.INVISIBLE);
			}
		} else if (captureMode == 1) {
			videoModeButton.setImageResource(R.drawable.btn_recorder_not_selected);
			photoModeButton.setImageResource(R.drawable.btn_camera_selected);

			if (FileTypes.photoResolution != null && FileTypes.photoResolutionOptions.size() > 0) {
				// For "A (B)", resolutionText becomes "A" and resolutionSizeText becomes "B" once
				// the parentheses are stripped. The value needs at least two tokens.
				String[] feature = FileTypes.photoResolution.trim().split(" ");
				hdrImage.setVisibility(View.GONE);
				resolutionText.setText(feature[0]);
				resolutionSizeText.setText(feature[1].replace("(", "").replace(")", ""));
				resolutionLayout.setVisibility(View.VISIBLE);
			} else {
				hdrImage.setVisibility(View.GONE);
				resolutionLayout.setVisibility(View.GONE);
			}

			// The photo timelapse row appears only in the precise quality mode.
			if (FileTypes.photoTimelapse != null && FileTypes.photoTimelapseOptions.size() > 0 && FileTypes.photoCaptureMode != null
					&& FileTypes.photoCaptureMode.equals(CameraController2.preciseQualityCont)) {
				timelapseText.setText(FileTypes.photoTimelapse);
				timelapseLayout.setVisibility(View.VISIBLE);
			} else {
				timelapseLayout.setVisibility(View.INVISIBLE);
			}
		} else {
			hdrImage.setVisibility(View.GONE);
			resolutionLayout.setVisibility(View.GONE);
			timelapseLayout.setVisibility(View.INVISIBLE);
		}
		// Checking zoom functionality
		if (FileTypes.maxZoom > 0 && FileTypes.currentZoom > -1) {
			zoomSeekBar.setMax(10);
			zoomSeekBar.setProgress(FileTypes.currentZoom * 10 / FileTypes.maxZoom);
			zoomLayout.setVisibility(View.VISIBLE);
		} else {
			zoomLayout.setVisibility(View.GONE);
		}
		updateWifiIcon();
	}

	/**
	 * Update WIFI signal status icon
	 */
	final void updateWifiIcon() {
		// calculateSignalLevel maps the RSSI onto levels 0 to 4. Level 0 always shows the normal
		// icon. Levels 1 to 4 show a graded icon only when connectState is 2 and the normal icon
		// otherwise.
		int signalLevel = WifiManager.calculateSignalLevel(wifiHelper.getRssi(), 5);
		boolean isWifi = FileTypes.connectState == 2;
		switch (signalLevel) {
			case 0:
				wifiImage.setImageResource(R.drawable.wifi_normal_4);
				break;
			case 1:
				wifiImage.setImageResource(isWifi ? R.drawable.wifi_1 : R.drawable.wifi_normal_4);
				break;
			case 2:
				wifiImage.setImageResource(isWifi ? R.drawable.wifi_2 : R.drawable.wifi_normal_4);
				break;
			case 3:
				wifiImage.setImageResource(isWifi ? R.drawable.wifi_3 : R.drawable.wifi_normal_4);
				break;
			case 4:
				wifiImage.setImageResource(isWifi ? R.drawable.wifi_4 : R.drawable.wifi_normal_4);
				break;
			default:
				break;
		}
	}

	/**
	 *	Play stream on video view
	 */
	final void playStream() {
		// The progress bar is shown before playback is requested, whichever path called this
		// method.
		if (prepareProgress.getVisibility() != View.VISIBLE) {
			prepareProgress.setVisibility(View.VISIBLE);
		}
		// The stream URL is built from the Wi-Fi gateway address with the path "/live".
		videoView.play("rtsp://" + wifiHelper.getGatewayAddress() + "/live");
	}

	/**
	 * Re-builds whole view, includes setup control buttons and onClick listeners.
	 */
	private void buildView() {
		// Clears the previous tree so that a rebuild in onConfigurationChanged replaces the layout
		// instead of stacking it. Every view field below is reassigned from the new layout.
		rootLayout.removeAllViews();

		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.fragment_live, null);

		playButton = (ImageView) layout.findViewById(R.id.fragment_live_img_play);
		optionButton = (ImageView) layout.findViewById(R.id.fragment_live_img_option);
		listButton = (ImageView) layout.findViewById(R.id.fragment_live_img_list);
		videoModeButton = (ImageView) layout.findViewById(R.id.fragment_live_img_video);
		photoModeButton = (ImageView) layout.findViewById(R.id.fragment_live_img_photo);
		thumbImage = (ImageView) layout.findViewById(R.id.fragment_live_img_thumb);
		clockText = (TextView) layout.findViewById(R.id.fragment_live_txt_clock);
		dateText = (TextView) layout.findViewById(R.id.fragment_live_txt_date);
		zoomLayout = (RelativeLayout) layout.findViewById(R.id.fragment_live_rl_zoom);
		zoomInButton = (ImageView) layout.findViewById(R.id.fragment_live_img_zoom_in);
		zoomOutButton = (ImageView) layout.findViewById(R.id.fragment_live_img_zoom_out);
		zoomSeekBar = (SeekBar) layout.findViewById(R.id.fragment_live_sb_zoom);

		videoView = (FNVideoView) layout.findViewById(R.id.fragment_live_fnvv);
		controlLayout = (RelativeLayout) layout.findViewById(R.id.fragment_live_rl_control);
		leftLine = (ImageView) layout.findViewById(R.id.fragment_live_img_left_line);
		rightLine = (ImageView) layout.findViewById(R.id.fragment_live_img_right_line);
		clockImage = (ImageView) layout.findViewById(R.id.fragment_live_img_clock);
		wifiImage = (ImageView) layout.findViewById(R.id.fragment_live_img_wifi);
		recImage = (ImageView) layout.findViewById(R.id.fragment_live_img_rec);
		hdrImage = (ImageView) layout.findViewById(R.id.fragment_live_img_hdr);
		resolutionLayout = (LinearLayout) layout.findViewById(R.id.fragment_live_ll_resolution);
		recLayout = (LinearLayout) layout.findViewById(R.id.fragment_live_ll_rec);
		connectLayout = (LinearLayout) layout.findViewById(R.id.fragment_live_ll_connect);
		busyLayout = (LinearLayout) layout.findViewById(R.id.fragment_live_ll_busy);
		timelapseLayout = (LinearLayout) layout.findViewById(R.id.fragment_live_ll_timelapse);
		timelapseText = (TextView) layout.findViewById(R.id.fragment_live_txt_timelapse);
		resolutionText = (TextView) layout.findViewById(R.id.fragment_live_txt_resolution);
		resolutionSizeText = (TextView) layout.findViewById(R.id.fragment_live_txt_resolution_size);
		connectTitleText = (TextView) layout.findViewById(R.id.fragment_live_txt_connect);
		connectMsgText = (TextView) layout.findViewById(R.id.fragment_live_txt_connect_msg);
		noStreamingText = (TextView) layout.findViewById(R.id.fragment_live_txt_no_streaming);
		recText = (TextView) layout.findViewById(R.id.fragment_live_txt_rec);
		recTimeText = (TextView) layout.findViewById(R.id.fragment_live_txt_rec_time);
		connectButton = (Button) layout.findViewById(R.id.fragment_live_btn_connect);
		prepareProgress = (ProgressBar) layout.findViewById(R.id.fragment_live_pb_prepare);

		// Checking orientation
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Width less than height is treated as portrait. It gets scaler mode 0 and a best-fit
		// surface, while landscape gets mode 1 and a fill surface.
		if (metric.widthPixels < metric.heightPixels) {
			viewScaler = new ViewScaler(getActivity(), 768, 1280, 0);
			videoView.setSurfaceType(FNVideoView.SURFACE_BEST_FIT);
		} else {
			viewScaler = new ViewScaler(getActivity(), 768, 1280, 1);
			videoView.setSurfaceType(FNVideoView.SURFACE_FILL);
		}
		// Scale child view
		viewScaler.scaleViewTree(layout.findViewById(R.id.fragment_live));

		// Setup listeners
		optionButton.setOnClickListener(new SideMenuItemClickListener(this));
		// Each listener is handed this fragment and reads its fields, such as captureMode,
		// uiHandler and fileManager.
		listButton.setOnClickListener(new FolderBrowseClickListener(this));
		playButton.setOnTouchListener(new ShutterTouchListener(this));
		playButton.setOnClickListener(new RecordButtonClickListener(this));
		videoModeButton.setOnClickListener(new LiveModeClickListener(this));
		photoModeButton.setOnClickListener(new PhotoModeListener(this));
		thumbImage.setOnClickListener(new ThumbClickListener(this));
		resolutionLayout.setOnClickListener(new ResolutionClickListener(this));
		timelapseLayout.setOnClickListener(new TimelapseClickListener(this));
		zoomSeekBar.setOnSeekBarChangeListener(new ZoomSeekListener(this));
		zoomInButton.setOnClickListener(new IncreaseProgressClickListener(this));
		zoomOutButton.setOnClickListener(new DecreaseProgressClickListener(this));
		connectButton.setOnClickListener(new MenuClickListener(this));
		resolutionLayout.setOnLongClickListener(new LongPressListener(this));
		videoView.setOnFNVideoViewListener(new PlaybackStateListener(this));

		// The stream starts only when connectState is 2. refreshUi runs before the new layout is
		// attached to rootLayout.
		if (FileTypes.connectState == 2) playStream();
		refreshUi();
		rootLayout.addView(layout);
	}

	/**
	 *	Check the fragment is active or not.
	 * @return	True: Yes, False: No.
	 */
	public static boolean isLiveActive() {
		// Returns false when no fragment carries the tag or when it is not visible. The cast
		// assumes only a LiveFragment uses this tag.
		LiveFragment fragment = (LiveFragment) MainActivity.instance.getSupportFragmentManager().findFragmentByTag("LiveFragment");
		return fragment != null && fragment.isVisible();
	}

	/**
	 * To display the live fragment, and if the fragment is not in the stack or parameter want to re-new,
	 * it will be added into the fragment stack.
	 *
	 * @param reNew	To re-new the fragment or not.
	 * @return	Live Fragment.
	 */
	public static LiveFragment showLiveFragment(boolean reNew) {
		LiveFragment liveFragment = null;
		// Returns null while the activity is finishing, without touching the fragment manager.
		if (MainActivity.instance.isFinishing()) return liveFragment;
		FragmentManager fragmentManager = MainActivity.instance.getSupportFragmentManager();
		liveFragment = (LiveFragment) fragmentManager.findFragmentByTag("LiveFragment");
		// With reNew set, an existing instance is replaced too. commit() is asynchronous, so the
		// returned fragment may not have its views yet.
		if (reNew || liveFragment == null) {
			liveFragment = new LiveFragment();
			fragmentManager
					.beginTransaction()
					.replace(R.id.fl_container, liveFragment, "LiveFragment")
					.commit();
		}
		return liveFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FNActionBar.getInstance().hideBar();
		// The default is video mode (0). PhotoModeListener writes this key when the user switches
		// to photo mode.
		captureMode = FileTypes.prefs.getInt("live_mode", 0);
		// A bare FrameLayout is returned, so buildView can swap its only child on rotation without
		// the fragment returning a new view.
		rootLayout = new FrameLayout(getActivity());
		buildView();
		// Paired with removeListener in onDestroyView. fileManager is assigned only in onCreate,
		// which must have run first.
		fileManager.addListener(lastFileListener);
		return rootLayout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wifiHelper = WifiHelper.getInstance(getActivity().getApplicationContext());
		fileManager = FileManager.getInstance();
		soundIds = new HashMap<String, Integer>();
		// Up to 10 streams can play at once, on the music audio stream.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
		soundIds.put("rec_start", soundPool.load(getActivity(), R.raw.rec_start, 1));
		soundIds.put("rec_stop", soundPool.load(getActivity(), R.raw.rec_stop, 1));
		soundIds.put("shutter", soundPool.load(getActivity(), R.raw.shutter, 1));
	}

	@Override
	public void onResume() {
		super.onResume();
		// The refresh message is queued again before the direct refreshUi call, and the side menu
		// is closed every time the fragment resumes.
		uiHandler.removeMessages(0);
		uiHandler.sendEmptyMessage(0);
		refreshUi();
		SideMenuFragment.closeMenu();
		// The receiver registered here for the two flash broadcasts is unregistered in onPause.
		// These calls must stay paired, because unregisterReceiver throws for a receiver that is
		// not registered.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("BROADCAST_FLASH_CONNECT_UI");
		intentFilter.addAction("BROADCAST_FLASH_FILE_INFO");
		getActivity().registerReceiver(statusReceiver, intentFilter);
	}

	@Override
	public void onPause() {
		// Stops the stream and cancels messages 0 and 9, so that no queued refresh touches the
		// views while the fragment is paused.
		getActivity().unregisterReceiver(statusReceiver);
		videoView.stop();
		uiHandler.removeMessages(0);
		uiHandler.removeMessages(9);
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		fileManager.removeListener(lastFileListener);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Releasing the pool here pairs with its creation in onCreate.
		soundPool.release();
		super.onDestroy();
	}

	/** Clears pendingFlag and tells whether it was set, so that only one thread stops the capture. */
	synchronized boolean takePending() {
		boolean pending = pendingFlag;
		pendingFlag = false;
		return pending;
	}

	/**
	 * For example, 3725 seconds gives 1 hour, 2 minutes and 5 seconds, so "01:02:05". Hours do not
	 * wrap: 360000 gives "100:00:00".
	 */
	String formatDuration(int time) {
		int hour = time / 3600;
		int min = (time % 3600) / 60;
		int sec = time % 60;
		return String.format("%02d:%02d:%02d", hour, min, sec);
	}

	/**
	 * To prepare to play stream on the live view.
	 */
	public static void startLiveStream() {
		// playStream is posted to uiHandler through StreamStarter instead of being called
		// directly. Without a fragment, only the ready flag is set.
		LiveFragment liveFragment = (LiveFragment) MainActivity.instance.getSupportFragmentManager().findFragmentByTag("LiveFragment");
		if (liveFragment != null) {
			liveFragment.uiHandler.post(new StreamStarter(liveFragment));
		} else {
			CameraState.setReady(true);
		}
	}

	/**
	 * Marks the camera as not ready and stops the stream.
	 */
	public static void stopLiveStream() {
		// The camera is marked not ready before the stream stops. Message 13 is deduplicated the
		// same way as in refreshUi.
		CameraState.setReady(false);
		LiveFragment liveFragment = (LiveFragment) MainActivity.instance.getSupportFragmentManager().findFragmentByTag("LiveFragment");
		if (liveFragment != null) {
			liveFragment.videoView.stop();
			liveFragment.uiHandler.removeMessages(13);
			liveFragment.uiHandler.sendEmptyMessage(13);
		}
	}

	/**
	 * To notify camera is ready to shoot
	 */
	public static void notifyReady() {
		CameraState.setReady(true);
	}

	public static void refreshStatus() {
		LiveFragment liveFragment = (LiveFragment) MainActivity.instance.getSupportFragmentManager().findFragmentByTag("LiveFragment");
		if (liveFragment != null) {
			// Posts a ControlsHideTask to the fragment's handler. PhotoModeListener calls this
			// after changing captureMode.
			liveFragment.uiHandler.post(new ControlsHideTask(liveFragment));
		}
	}

	public static void playShutterSound() {
		LiveFragment liveFragment = (LiveFragment) MainActivity.instance.getSupportFragmentManager().findFragmentByTag("LiveFragment");
		if (liveFragment != null) {
			// Removing before sending leaves at most one pending message 5.
			liveFragment.uiHandler.removeMessages(5);
			liveFragment.uiHandler.sendEmptyMessage(5);
		}
	}

	public static void stopBurst() {
		LiveFragment liveFragment = (LiveFragment) MainActivity.instance.getSupportFragmentManager().findFragmentByTag("LiveFragment");
		if (liveFragment != null) {
			// Each call starts a new thread for StopRecordTask, so several can run at once;
			// takePending decides which of them acts.
			new Thread(new StopRecordTask(liveFragment)).start();
		}
	}

	public static void refreshWifiIcon() {
		LiveFragment liveFragment = (LiveFragment) MainActivity.instance.getSupportFragmentManager().findFragmentByTag("LiveFragment");
		if (liveFragment != null) {
			// Posts a ControlsShowTask to the fragment's handler when the fragment exists.
			liveFragment.uiHandler.post(new ControlsShowTask(liveFragment));
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The whole layout is rebuilt, so the orientation check in buildView picks the scaler mode
		// and surface type again.
		buildView();
	}
}
