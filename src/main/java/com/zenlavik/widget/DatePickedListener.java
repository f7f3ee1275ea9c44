/*
 * Copies the picked date into the launcher's year, month and day fields, which DateTimeSaveTask
 * reads later; month stays zero-based as the picker reports it.
 */
package com.zenlavik.widget;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DatePickedListener implements DatePickerDialog.OnDateSetListener {
   final DateTimeClickListener owner;

   DatePickedListener(DateTimeClickListener owner) {
      this.owner = owner;
   }

   public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
      this.owner.owner.year = year;
      this.owner.owner.month = month;
      this.owner.owner.day = dayOfMonth;
   }
}
