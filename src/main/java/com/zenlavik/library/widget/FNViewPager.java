/*
 * A ViewPager whose swipe paging can be switched off: after setCanSelect(false), it never
 * intercepts touch events, which leaves them to the child pages.
 */
package com.zenlavik.library.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FNViewPager extends ViewPager
{

	private boolean canSelect = true;

	public FNViewPager(Context context)
	{
		super(context);
	}

	public FNViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		return canSelect ? super.onInterceptTouchEvent(event) : false;
	}

	public void setCanSelect(boolean canSelect)
	{
		this.canSelect = canSelect;
	}

}
