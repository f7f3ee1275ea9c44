/*
 * Frame layout whose width and left edge follow the owning grid's padded content area instead of
 * what its parent offers.
 */
package com.zenlavik.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

class HeaderGridCellLayout extends FrameLayout {
   final FNHeaderGridView owner;

   public HeaderGridCellLayout(FNHeaderGridView owner, Context context) {
      super(context);
      this.owner = owner;
   }

   protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      int targetLeft = this.owner.getPaddingLeft() + getPaddingLeft();
      // The cell moves so its left edge sits at the grid's left padding plus its own: with 16 + 4
      // = 20, a cell laid out at 0 shifts right by 20.
      if (targetLeft != left) {
         offsetLeftAndRight(targetLeft - left);
      }
      super.onLayout(changed, left, top, right, bottom);
   }

   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // Width is the grid's measured width minus both paddings, keeping the incoming mode; for
      // example 1080 - 16 - 16 = 1048.
      super.onMeasure(View.MeasureSpec.makeMeasureSpec(-this.owner.getPaddingLeft() + this.owner.getMeasuredWidth() - this.owner.getPaddingRight(), View.MeasureSpec.getMode(widthMeasureSpec)), heightMeasureSpec);
   }
}
