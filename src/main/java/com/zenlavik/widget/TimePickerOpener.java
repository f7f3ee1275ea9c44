/*
 * Runs when the date picker's set button is pressed. It hands the picked date on, then opens a
 * 24-hour time picker. That picker's set button saves the clock and its cancel button does
 * nothing.
 */
package com.zenlavik.widget;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;

import com.sncoia.actioncamv2.R;

import java.util.Calendar;

class TimePickerOpener implements DialogInterface.OnClickListener {
   final Calendar calendar;
   final DateTimeClickListener owner;

   TimePickerOpener(DateTimeClickListener owner, Calendar calendar) {
      this.owner = owner;
      this.calendar = calendar;
   }

   public void onClick(DialogInterface dialog, int which) {
      // This button replaces the date picker's own, so the picked date is handed on as its own
      // button would.
      ((DatePickerDialog) dialog).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
      // The calendar was read when the date picker opened, so the starting time is that moment,
      // not now.
      TimePickerDialog timePicker = new TimePickerDialog(this.owner.owner.context, new TimeSetListener(this), this.calendar.get(Calendar.HOUR_OF_DAY), this.calendar.get(Calendar.MINUTE), true);
      timePicker.setButton(DialogInterface.BUTTON_NEGATIVE, this.owner.owner.context.getString(R.string.btn_set), new DateTimeSaveClickListener(this));
      timePicker.setButton(DialogInterface.BUTTON_POSITIVE, this.owner.owner.context.getString(R.string.btn_cancel), new TimeCancelClickListener(this));
      timePicker.show();
   }
}
