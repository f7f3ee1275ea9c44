/*
 * Stores the picked hour (0 to 23) and minute in the launcher fields that DateTimeSaveTask reads
 * to build the clock string.
 */
package com.zenlavik.widget;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
   final TimePickerOpener owner;

   TimeSetListener(TimePickerOpener owner) {
      this.owner = owner;
   }

   public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
      this.owner.owner.owner.hour = hourOfDay;
      this.owner.owner.owner.minute = minute;
   }
}
