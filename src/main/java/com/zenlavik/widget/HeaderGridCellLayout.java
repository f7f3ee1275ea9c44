package com.zenlavik.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Cell sized to the grid's content width rather than to one column.
 */
class HeaderGridCellLayout extends FrameLayout {
   final FNHeaderGridView owner;

   public HeaderGridCellLayout(FNHeaderGridView paramFNHeaderGridView, Context paramContext) {
      super(paramContext);
      this.owner = paramFNHeaderGridView;
   }

   protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
      // The target left edge is the grid's left padding plus this cell's own. E.g. 16 + 8 moves it
      // to 24 wherever it was placed.
      int i = this.owner.getPaddingLeft() + getPaddingLeft();
      if (i != paramInt1) {
         offsetLeftAndRight(i - paramInt1);
      }
      super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
   }

   protected void onMeasure(int paramInt1, int paramInt2) {
      // Width becomes grid width minus both paddings, keeping the incoming mode, e.g. 720 − 16 −
      // 16 = 688. Height is unchanged.
      super.onMeasure(View.MeasureSpec.makeMeasureSpec(-this.owner.getPaddingLeft() + this.owner.getMeasuredWidth() - this.owner.getPaddingRight(), View.MeasureSpec.getMode(paramInt1)), paramInt2);
   }
}
