package com.zenlavik.widget;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Stores the picked date on the launcher. The month stays zero-based here; DateTimeSaveTask adds
 * one.
 */
class DatePickedListener implements DatePickerDialog.OnDateSetListener {
   final DateTimeClickListener owner;

   DatePickedListener(DateTimeClickListener paramDateTimeClickListener) {
      this.owner = paramDateTimeClickListener;
   }

   public void onDateSet(DatePicker paramDatePicker, int paramInt1, int paramInt2, int paramInt3) {
      this.owner.owner.year = paramInt1;
      this.owner.owner.month = paramInt2;
      this.owner.owner.day = paramInt3;
   }
}
