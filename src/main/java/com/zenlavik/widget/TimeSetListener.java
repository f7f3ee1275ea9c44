package com.zenlavik.widget;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/**
 * Keeps the picked hour (0–23) and minute on the launcher for DateTimeSaveTask to read.
 */
class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
   final TimePickerOpener owner;

   TimeSetListener(TimePickerOpener paramTimePickerOpener) {
      this.owner = paramTimePickerOpener;
   }

   public void onTimeSet(TimePicker paramTimePicker, int paramInt1, int paramInt2) {
      this.owner.owner.owner.hour = paramInt1;
      this.owner.owner.owner.minute = paramInt2;
   }
}
