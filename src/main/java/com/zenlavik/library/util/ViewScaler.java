/*
 * Resizes an activity's views from a layout designed for one screen size to the current display.
 * The constructor computes width and height factors once from the display metrics. scaleViewTree
 * then walks a view hierarchy depth first, passing each view to applyScale. applyScale multiplies
 * layout sizes, margins, minimum sizes, padding and text size by the one factor chosen by mode.
 */
package com.zenlavik.library.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.TextView;

public class ViewScaler {

	/**
	 * Width scaling factor
	 */
	private double scaleX;
	
	/**
	 * Height scaling factor
	 */
	private double scaleY;
	
	private Activity activity;
	/**
	 * 0 uses scaleX, 1 uses scaleY, and any other value leaves views unchanged.
	 */
	private int mode;

	/**
	 * Constructor
	 * 
	 * @param activity
	 *            Activity that contains the views to scale
	 * @param designWidth
	 *            Device width that the activity was designed for
	 * @param designHeight
	 *            Device height that the activity was designed for
	 * @param mode
	 *            Scaling mode, 0 scales by the width factor, 1 by the height factor
	 */
	public ViewScaler(Activity activity, int designWidth, int designHeight, int mode) {
		this.activity = activity;
		this.mode = mode;

		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// The design size is taken as portrait, with the shorter screen side against designWidth,
		// so rotation gives the same factors: a 1080x1920 or 1920x1080 screen with a 720x1280
		// design gives 1.5 for both factors.
		if (metrics.widthPixels < metrics.heightPixels) {
			// Current screen is portrait
			scaleX = (double) metrics.widthPixels / designWidth;
			scaleY = (double) metrics.heightPixels / designHeight;
		}
		else {
			// Current screen is landscape
			scaleX = (double) metrics.heightPixels / designWidth;
			scaleY = (double) metrics.widthPixels / designHeight;
		}
	}

	/**
	 * Each call multiplies the current values again, so a view tree must be scaled once only; the
	 * int casts truncate, so a 15 px margin at 1.5 becomes 22.
	 */
	private View applyScale(View view) {
		if (this.mode == 0) {
			MarginLayoutParams params = null;
			try {
				// Layout params that are not MarginLayoutParams throw ClassCastException here,
				// which is caught; params stays null, so only minimum sizes, padding and text are
				// scaled.
				params = (MarginLayoutParams) view.getLayoutParams();
			}
			catch (Exception ex) {
			}
			if (params != null) {
				// Only positive sizes are scaled, since MATCH_PARENT and WRAP_CONTENT are negative
				// constants and 0 stays 0.
				if (params.width > 0)
					params.width = (int) (params.width * this.scaleX);
				if (params.height > 0)
					params.height = (int) (params.height * this.scaleX);

				params.topMargin = (int) (params.topMargin * this.scaleX);
				params.bottomMargin = (int) (params.bottomMargin * this.scaleX);
				params.leftMargin = (int) (params.leftMargin * this.scaleX);
				params.rightMargin = (int) (params.rightMargin * this.scaleX);

				view.setLayoutParams(params);
			}

			view.setMinimumHeight((int) (view.getMinimumHeight() * this.scaleX));
			view.setMinimumWidth((int) (view.getMinimumWidth() * this.scaleX));
			view.setPadding((int) (view.getPaddingLeft() * this.scaleX), (int) (view.getPaddingTop() * this.scaleX),
					(int) (view.getPaddingRight() * this.scaleX), (int) (view.getPaddingBottom() * this.scaleX));

			if (view instanceof TextView) {
				TextView textView = (TextView) view;
				// getTextSize returns pixels, so the new size is set in pixel units to avoid a
				// second density conversion.
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (textView.getTextSize() * this.scaleX));
			}
		}
		else if (this.mode == 1) {
			MarginLayoutParams params = null;
			try {
				params = (MarginLayoutParams) view.getLayoutParams();
			}
			catch (Exception ex) {
			}
			if (params != null) {
				if (params.width > 0)
					params.width = (int) (params.width * this.scaleY);
				if (params.height > 0)
					params.height = (int) (params.height * this.scaleY);

				params.topMargin = (int) (params.topMargin * this.scaleY);
				params.bottomMargin = (int) (params.bottomMargin * this.scaleY);
				params.leftMargin = (int) (params.leftMargin * this.scaleY);
				params.rightMargin = (int) (params.rightMargin * this.scaleY);

				view.setLayoutParams(params);
			}

			view.setMinimumHeight((int) (view.getMinimumHeight() * this.scaleY));
			view.setMinimumWidth((int) (view.getMinimumWidth() * this.scaleY));
			view.setPadding((int) (view.getPaddingLeft() * this.scaleY), (int) (view.getPaddingTop() * this.scaleY),
					(int) (view.getPaddingRight() * this.scaleY), (int) (view.getPaddingBottom() * this.scaleY));

			if (view instanceof TextView) {
				TextView textView = (TextView) view;
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (textView.getTextSize() * this.scaleY));
			}
		}

		return view;
	}

	/**
	 * Recursively apply scale to a view and its children
	 */
	public void scaleViewTree(View view) {
		// A group is scaled before its children, and each child is handled recursively, so nested
		// groups at any depth are covered.
		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			applyScale(vg);

			for (int i = 0; i < vg.getChildCount(); i++)
				scaleViewTree(vg.getChildAt(i));
		}
		else
			applyScale(view);
	}

}
