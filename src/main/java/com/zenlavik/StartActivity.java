/*
 * Shows a start screen with a logo, progress bar and status text; MainActivity launches it for a
 * result. onCreate sends message 0 to StartHandler immediately and posts a FinishRunnable to run
 * 2000 ms later. The back key returns false without reaching super, so it cannot close the screen.
 */
package com.zenlavik;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlavik.library.util.ViewScaler;
import com.sncoia.actioncamv2.R;

public class StartActivity extends Activity {

	public static StartActivity instance;

	ProgressBar progressBar;
	TextView statusText;
	boolean finishing = false;
	private ViewScaler screenScaler;
	private ImageView logoView;

	private Handler handler = new StartHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;

		setContentView(R.layout.layout_start);

		screenScaler = new ViewScaler(instance, 768, 1280, 1);
		screenScaler.scaleViewTree(findViewById(R.id.layout_start));

		logoView = (ImageView) findViewById(R.id.layout_start_img_logo);
		progressBar = (ProgressBar) findViewById(R.id.layout_start_pb);
		statusText = (TextView) findViewById(R.id.layout_start_txt);

		handler.sendEmptyMessage(0);
		handler.postDelayed(new FinishRunnable(this), 2000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return false;

		return super.onKeyDown(keyCode, event);
	}
}
