/*
 * A GridView that, unless setHaveScrollbar(true) is called, measures with a very large AT_MOST
 * height, so it reports the full height of all its rows instead of a scrollable window.
 */
package com.zenlavik.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class FNGridView extends GridView {

	private boolean haveScrollbar = false;
	
	public FNGridView(Context context) {
		super(context);
	}
	
	public FNGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FNGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(!haveScrollbar){
	        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec, whose upper
	        // two bits hold the mode.
	        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
	        super.onMeasure(widthMeasureSpec, expandSpec);
		}else{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

	}
	
	public void setHaveScrollbar(boolean haveScrollbar){
		this.haveScrollbar = haveScrollbar;
	}
	
}
