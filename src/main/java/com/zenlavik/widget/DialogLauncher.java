package com.zenlavik.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlavik.SideMenuFragment;
import com.zenlavik.filemanager.FileManager;
import com.zenlavik.library.util.ViewScaler;
import com.zenlavik.media.FileTypes;
import com.sncoia.actioncamv2.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The app's dialogs, one instance per open dialog, which its listeners and tasks reach. Types: 0
 * sort order, 1 clear cache, 3 loading, 4 to 7 video resolution, quality, stamp and timelapse, 8
 * to 11 photo size, quality, stamp and timelapse, 12 capture mode, 13 format the SD card, 14 camera
 * Wi-Fi, 15 camera clock, 16 switch to or forget a saved camera, 17 forget a camera out of range.
 * As elsewhere in the app, the action sits on the negative button and cancel on the positive one.
 */
public class DialogLauncher {

	/** The loading dialog that dismiss closes. */
	private static AlertDialog loading;

	int selectedIndex;
	/** Raw option strings, sent to the camera as they are; values is the same array. */
	String[] options;
	String[] values;
	Context context;
	Handler handler = new Handler();
	EditText userField;
	EditText passwordField;
	String dateTimeString;
	int year;
	int month;
	int day;
	int hour;
	int minute;
	FileManager fileManager = FileManager.getInstance();

	private DialogLauncher(Activity activity) {
		context = activity;
	}

	/**
	 * fromLive is true when a live screen button or a camera folder load opens the dialog; args
	 * carries "ssid" for types 16 and 17.
	 */
	public static void show(Activity activity, int type, boolean fromLive, Bundle args) {
		DialogLauncher launcher = new DialogLauncher(activity);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		switch (type) {
		case 0:
			int sortType = FileTypes.prefs.getInt("sortType", 0);
			launcher.choose(builder, R.string.title_sort,
					new String[] {activity.getString(R.string.item_sort_newest), activity.getString(R.string.item_sort_oldest)},
					sortType, new LastChoiceListener(launcher));
			builder.setNegativeButton(R.string.btn_set, new SortTypeListener(launcher, sortType));
			break;
		case 1:
			builder.setTitle(R.string.title_clear_cache).setMessage(R.string.msg_clear_cache)
					.setNegativeButton(R.string.btn_delete, new ClearCacheClickListener(launcher, activity));
			break;
		case 3:
			View view = LayoutInflater.from(activity).inflate(R.layout.dialog_progress, null);
			new ViewScaler(activity, 768, 1280, 0).scaleViewTree(view.findViewById(R.id.dialog_progress));
			((TextView) view.findViewById(R.id.dialog_progress_txt_first)).setText(R.string.msg_loading);
			((ProgressBar) view.findViewById(R.id.dialog_progress_pb)).setIndeterminate(true);
			loading = builder.setView(view).setCancelable(false).show();
			return;
		case 4:
			launcher.setting(builder, R.string.title_camera_video_resolution, FileTypes.videoResolution,
					FileTypes.videoResolutionOptions, new SelectIndexClickListener(launcher), new ValueApplyClickListener(launcher));
			break;
		case 5:
			launcher.setting(builder, R.string.title_camera_video_quality, FileTypes.videoQuality,
					FileTypes.videoQualityOptions, new SecondSelectIndexClickListener(launcher), new SecondValueApplyClickListener(launcher));
			break;
		case 6:
			launcher.setting(builder, R.string.title_camera_video_stamp, FileTypes.videoStamp,
					FileTypes.videoStampOptions, new ThirdSelectIndexClickListener(launcher), new ThirdValueApplyClickListener(launcher));
			break;
		case 7:
			launcher.setting(builder, R.string.title_camera_video_timelapse, FileTypes.videoTimelapse,
					FileTypes.videoTimelapseOptions, new SelectIndexClickListener(launcher), new FourthValueApplyClickListener(launcher));
			break;
		case 8:
			launcher.setting(builder, R.string.title_camera_photo_resolution, FileTypes.photoResolution,
					FileTypes.photoResolutionOptions, new ChoiceSelectListener(launcher), new SettingDialogHolder(launcher));
			break;
		case 9:
			launcher.setting(builder, R.string.title_camera_photo_quality, FileTypes.photoQuality,
					FileTypes.photoQualityOptions, new SelectItemListener(launcher), new ConfirmClickListener(launcher));
			break;
		case 10:
			launcher.setting(builder, R.string.title_camera_photo_stamp, FileTypes.photoStamp,
					FileTypes.photoStampOptions, new ChoiceSelectListener(launcher), new PrimaryApplyListener(launcher));
			break;
		case 11:
			launcher.setting(builder, R.string.title_camera_photo_timelapse, FileTypes.photoTimelapse,
					FileTypes.photoTimelapseOptions, new SecondaryChoiceListener(launcher), new SecondaryApplyListener(launcher));
			break;
		case 12:
			launcher.setting(builder, R.string.title_camera_capture_mode, FileTypes.photoCaptureMode,
					FileTypes.captureModeOptions, new ThirdChoiceListener(launcher), new ThirdApplyListener(launcher));
			break;
		case 13:
			builder.setTitle(R.string.title_camera_format_sd).setMessage(R.string.msg_format_sd)
					.setNegativeButton(R.string.btn_delete, new FourthApplyListener(launcher));
			break;
		case 14:
			LinearLayout form = new LinearLayout(activity);
			form.setOrientation(LinearLayout.VERTICAL);
			launcher.userField = new EditText(activity);
			launcher.userField.setText(FileTypes.ssid);
			launcher.passwordField = new EditText(activity);
			launcher.passwordField.setText(FileTypes.wifiPassword);
			launcher.passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
			CheckBox showPassword = new CheckBox(activity);
			showPassword.setText(R.string.btn_show_password);
			showPassword.setOnCheckedChangeListener(new PasswordVisibilityListener(launcher));
			form.addView(launcher.userField);
			form.addView(launcher.passwordField);
			form.addView(showPassword);
			builder.setTitle(R.string.title_camera_wifi_settings).setView(form)
					.setNegativeButton(R.string.btn_set, new CredentialsApplyListener(launcher));
			break;
		case 15:
			launcher.choose(builder, R.string.title_camera_clock,
					new String[] {activity.getString(R.string.item_clock_phone), activity.getString(R.string.item_clock_pick)},
					FileTypes.prefs.getInt("clockType", 0), new LastChoiceListener(launcher));
			builder.setNegativeButton(R.string.btn_set, new DateTimeClickListener(launcher));
			break;
		case 16:
			String ssid = args.getString("ssid");
			builder.setTitle(ssid).setNegativeButton(R.string.btn_connect, new ConfirmMessageClickListener(launcher, ssid))
					.setNeutralButton(R.string.btn_delete, new RemoveSsidClickListener(launcher, ssid));
			break;
		case 17:
			builder.setTitle(args.getString("ssid"))
					.setNegativeButton(R.string.btn_delete, new RemoveSsidConfirmListener(launcher, args.getString("ssid")));
			break;
		default:
			return;
		}
		builder.setPositiveButton(R.string.btn_cancel, null).show();
	}

	/**
	 * Closes the loading dialog.
	 */
	public static void dismiss() {
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
		loading = null;
	}

	private void choose(AlertDialog.Builder builder, int title, String[] labels, int checked,
			DialogInterface.OnClickListener select) {
		selectedIndex = checked;
		builder.setTitle(title).setSingleChoiceItems(labels, checked, select);
	}

	/**
	 * Lists the camera's options as the side menu labels them, with the current value checked.
	 */
	private void setting(AlertDialog.Builder builder, int title, String value, ArrayList<String> choices,
			DialogInterface.OnClickListener select, DialogInterface.OnClickListener apply) {
		options = choices.toArray(new String[choices.size()]);
		values = options;
		String[] labels = new String[options.length];
		for (int i = 0; i < options.length; i++) {
			labels[i] = SideMenuFragment.instance.translateLabel(options[i]);
		}
		choose(builder, title, labels, Math.max(0, choices.indexOf(value)), select);
		builder.setNegativeButton(R.string.btn_set, apply);
	}

	/**
	 * Safe from worker threads: the toast is shown on the handler's thread.
	 */
	void showMessage(String message) {
		handler.post(new ShowToastRunnable(this, message));
	}

	/**
	 * Deletes every file inside the folder and its subfolders. The folders stay, since the app
	 * makes them only at start.
	 */
	void clearCache(File folder) {
		File[] children = folder.listFiles();
		if (children != null) {
			for (File child : children) {
				clearCache(child);
				if (child.isFile()) child.delete();
			}
		}
	}
}
