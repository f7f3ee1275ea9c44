/*
 * Handles confirming the clock-setting choice. Nothing happens unless CameraState.canStartCapture
 * allows it. Index 0 saves the current time on a worker thread. Index 1 opens a date picker whose
 * set button leads on to the time picker and then to the save. Any other index does nothing.
 */
package com.zenlavik.widget;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.zenlavik.media.CameraState;
import com.sncoia.actioncamv2.R;

import java.util.Calendar;

class DateTimeClickListener implements DialogInterface.OnClickListener {
   final DialogLauncher owner;

   DateTimeClickListener(DialogLauncher owner) {
      this.owner = owner;
   }

   public void onClick(DialogInterface dialog, int which) {
      if (CameraState.canStartCapture(true, true)) {
         // 0: take the phone's current time, 1: let the user pick date and time
         if (this.owner.selectedIndex == 0) {
            new Thread(new ClockDateSaveTask(this)).start();
         } else if (this.owner.selectedIndex == 1) {
            Calendar calendar = Calendar.getInstance();
            // The picker opens on today's date, and the same Calendar goes on to TimePickerOpener
            // so the time picker opens at that hour and minute.
            DatePickerDialog datePicker = new DatePickerDialog(this.owner.context, new DatePickedListener(this), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            datePicker.setButton(DialogInterface.BUTTON_NEGATIVE, this.owner.context.getString(R.string.btn_set), new TimePickerOpener(this, calendar));
            datePicker.setButton(DialogInterface.BUTTON_POSITIVE, this.owner.context.getString(R.string.btn_cancel), new DateCancelClickListener(this));
            datePicker.show();
         }
      }
   }
}
