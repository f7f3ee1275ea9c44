/*
 * Groups a view with its parent, a tag object and a selected flag as plain public fields.
 */
package com.zenlavik.widget;

import android.view.View;
import android.view.ViewGroup;

class ViewState {
   public View view;
   public ViewGroup parent;
   public Object tag;
   public boolean selected;
}
