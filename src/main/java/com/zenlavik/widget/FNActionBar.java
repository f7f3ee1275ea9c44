/*
 * A custom RelativeLayout that inflates ui_actionbar into itself and keeps references to four
 * image views and two text views. Callers change them through getters, setTexts and the show and
 * hide methods. A static instance is looked up lazily from MainActivity.instance and cleared when
 * the view detaches, so the next lookup finds the current bar.
 */
package com.zenlavik.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavik.MainActivity;
import com.sncoia.actioncamv2.R;

public class FNActionBar extends RelativeLayout {

	/**
	 * Cached by getInstance and reset to null in onDetachedFromWindow.
	 */
	private static FNActionBar instance;
	
	private ImageView leftImage1;
	private ImageView right1Image;
	private ImageView right2Image;
	private ImageView right3Image;
	
	private TextView firstText;
	private TextView secondText;
	
	public FNActionBar(Context context) {
		super(context);
		// Passing this with attachToRoot true adds the inflated children straight into this
		// layout, so v is this view.
		View v = LayoutInflater.from(context).inflate(R.layout.ui_actionbar, this, true);
		initViews(context, v);
	}
	
	public FNActionBar(Context context, AttributeSet attrs){
		super(context, attrs);
		View v = LayoutInflater.from(context).inflate(R.layout.ui_actionbar, this, true);
		initViews(context, v);
	}
	
	public FNActionBar(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		View v = LayoutInflater.from(context).inflate(R.layout.ui_actionbar, this, true);
		initViews(context, v);
	}
	
	/**
	 * Synchronized on the class so concurrent callers share one lookup. If findViewById finds
	 * nothing, instance stays null, null is returned, and the next call tries again.
	 */
	public static FNActionBar getInstance(){
		synchronized (FNActionBar.class) {
			if(instance==null)
			instance = (FNActionBar)MainActivity.instance.findViewById(R.id.actionbar);
			return instance;
		}
	}
	
	public void initViews(Context context, View v){
		// In the layout editor preview the lookups are skipped, so all six view fields stay null
		// there.
		if(isInEditMode()) return;
		leftImage1 = (ImageView)v.findViewById(R.id.img_left1);
		right1Image = (ImageView)v.findViewById(R.id.img_right1);
		right2Image = (ImageView)v.findViewById(R.id.img_right2);
		right3Image = (ImageView)v.findViewById(R.id.img_right3);

		firstText = (TextView)v.findViewById(R.id.txt_first);
		secondText = (TextView)v.findViewById(R.id.txt_second);
	}
	
	/**
	 * A null argument hides that text view with GONE, so it takes no space. A non-null one sets
	 * its text and makes it visible again.
	 */
	public void setTexts(String first, String second){
		if(first!=null){
			firstText.setText(first);
			firstText.setVisibility(View.VISIBLE);
		}else firstText.setVisibility(View.GONE);
		
		if(second!=null){
			secondText.setText(second);
			secondText.setVisibility(View.VISIBLE);
		}else secondText.setVisibility(View.GONE);
	}
	
	public boolean isBarVisible() {
		return getVisibility()==VISIBLE;
	}
	
	public void showBar(){
		this.setVisibility(VISIBLE);
	}
	
	public void hideBar(){
		this.setVisibility(GONE);
	}

	public ImageView getLeft1Image() { return leftImage1; }

	public ImageView getRight1Image() { return right1Image; }
	
	public ImageView getRight2Image() { return right2Image; }
	
	public ImageView getRight3Image() { return right3Image; }
	
	/**
	 * Clearing the static reference means a later getInstance fetches the bar from the activity's
	 * current layout instead of this detached one.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		instance = null;
	}
}
