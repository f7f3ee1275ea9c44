/*
 * A tab bar made of two rows of equal-width image views stacked in a FrameLayout. The back row
 * carries the selected tab's highlight, and the front row holds the clickable tab views.
 * setTabCount must run before the other tab methods, since it builds both arrays and attaches both
 * rows. Taps go through TabClickListener to the listener set with setOnTabClickListener. selectTab
 * moves the highlight drawable and slides it in, and setVisibleAnimated slides the whole bar up
 * out of place or back.
 */
package com.zenlavik.library.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class FNTabLayout extends FrameLayout
{

	private LinearLayout backgroundLayout;
	private LinearLayout tabContainer;

	/**
	 * Package-private so TabClickListener can map a tapped view to its index.
	 */
	ImageView[] tabViews;
	int tabCount;

	private ImageView[] backgroundImages;

	private Context context;

	private int selectedIndex = 0;

	private boolean visible = true;

	/**
	 * One instance is shared by all tab views and finds the tapped index by scanning tabViews.
	 */
	private OnClickListener clickListener = new TabClickListener(this);
	/**
	 * The default listener does nothing, so taps before setOnTabClickListener are dropped.
	 */
	OnTabClickListener tabClickListener = new NoOpTabListener(this);

	public FNTabLayout(Context context)
	{
		super(context);
		this.context = context;
		this.initLayouts();
	}

	public FNTabLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		this.initLayouts();
	}

	public FNTabLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		this.initLayouts();
	}

	private void initLayouts()
	{
		// The rows are created here but attached only by setTabCount.
		this.removeAllViews();

		this.backgroundLayout = new LinearLayout(this.context);
		this.backgroundLayout.setOrientation(LinearLayout.HORIZONTAL);
		this.backgroundLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		this.tabContainer = new LinearLayout(this.context);
		this.tabContainer.setOrientation(LinearLayout.HORIZONTAL);
		this.tabContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	public ImageView getTabView(int position)
	{
		return tabViews[position];
	}

	public void selectTab(int position, boolean animated)
	{
		if (position != this.selectedIndex)
		{
			// deltaX is one tab's width; a 600 px bar with 3 tabs, moving from tab 0 to 2, gives
			// deltaX 200 and delta -2, so the highlight starts 400 px left, over tab 0, and slides
			// to 0.
			int deltaX = this.backgroundLayout.getWidth() / this.tabCount;
			int delta = this.selectedIndex - position;

			Drawable drawable = this.backgroundImages[position].getBackground();

			// Swapping the backgrounds keeps the highlight on exactly one image, tab 0's after
			// setTabCount.
			this.backgroundImages[position].setBackground(this.backgroundImages[this.selectedIndex].getBackground());
			this.backgroundImages[this.selectedIndex].setBackground(drawable);

			Animation translate = new TranslateAnimation(deltaX * delta, 0, 0, 0);
			// With animated false, the zero duration places the highlight at once.
			translate.setDuration(animated ? 300 : 0);

			this.backgroundImages[position].startAnimation(translate);

			this.selectedIndex = position;
		}
	}

	public void setVisibleAnimated(boolean visible, boolean animated)
	{
		if (this.visible != visible)
		{
			this.visible = visible;

			Animation translate = null;

			if (visible)
			{
				this.setVisibility(View.VISIBLE);
				// The offsets equal the bar's own height, so showing slides down from just above
				// its place and hiding slides up by the same amount.
				translate = new TranslateAnimation(0, 0, -this.getHeight(), 0);
			}
			else
			{
				this.setVisibility(View.INVISIBLE);
				translate = new TranslateAnimation(0, 0, 0, -this.getHeight());
			}

			translate.setDuration(animated ? 300 : 0);
			this.startAnimation(translate);
		}
	}

	public LinearLayout getBackgroundLayout()
	{
		return this.backgroundLayout;
	}

	public ImageView getTabBackgroundImage()
	{
		return this.backgroundImages[this.selectedIndex];
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);

		// tabViews is null until setTabCount has run.
		for (ImageView view : this.tabViews)
			view.setEnabled(enabled);
	}

	public void setOnTabClickListener(OnTabClickListener listener)
	{
		this.tabClickListener = listener;
	}

	/**
	 * Rebuilds both rows from scratch, so it can be called again to change the count, and gives
	 * tab 0 the highlight color.
	 */
	public void setTabCount(int count)
	{
		this.tabCount = count;

		this.backgroundLayout.removeAllViews();
		this.tabContainer.removeAllViews();
		// Both rows are added again below.
		this.removeView(this.backgroundLayout);
		this.removeView(this.tabContainer);

		this.backgroundImages = new ImageView[count];
		for (int i = 0; i < count; i++)
		{
			ImageView iv = new ImageView(this.context);
			// Weight 1 in a horizontal row gives each image an equal share of the width.
			iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));

			if (i == 0)
				iv.setBackgroundResource(android.R.color.holo_orange_light);

			this.backgroundImages[i] = iv;

			this.backgroundLayout.addView(iv);
		}
		// The background row is added first, so the tab row is drawn over it and receives the
		// taps.
		this.addView(this.backgroundLayout);

		this.tabViews = new ImageView[count];
		for (int i = 0; i < count; i++)
		{
			ImageView iv = new ImageView(this.context);
			iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
			iv.setOnClickListener(this.clickListener);

			this.tabViews[i] = iv;

			this.tabContainer.addView(iv);
		}
		this.addView(this.tabContainer);
	}

}
