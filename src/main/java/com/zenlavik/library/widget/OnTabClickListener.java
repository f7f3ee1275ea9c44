/*
 * Callback for a tap on a tab, given the tapped view and its zero-based position.
 */
package com.zenlavik.library.widget;

import android.view.View;

public interface OnTabClickListener
{
	abstract void onTabClick(View v, int pos);
}
