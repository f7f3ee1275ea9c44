package com.zenlavik.widget;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.zenlavik.media.CameraState;
import com.sncoia.actioncamv2.R;

import java.util.Calendar;

/**
 * Confirm button of the clock-mode choice. It acts only when CameraState.canStartCapture(true,
 * true) passes; otherwise the click does nothing.
 */
class DateTimeClickListener implements DialogInterface.OnClickListener {
   final DialogLauncher owner;

   DateTimeClickListener(DialogLauncher paramDialogLauncher) {
      this.owner = paramDialogLauncher;
   }

   public void onClick(DialogInterface paramDialogInterface, int paramInt) {
      if (CameraState.canStartCapture(true, true)) {
         // 0: take the phone's current time, 1: let the user pick date and time
         if (this.owner.selectedIndex == 0) {
            // The camera write blocks, so it runs on a new thread instead of the dialog's UI
            // thread.
            new Thread(new ClockDateSaveTask(this)).start();
         } else if (this.owner.selectedIndex == 1) {
            Calendar localCalendar = Calendar.getInstance();
            DatePickerDialog localDatePickerDialog = new DatePickerDialog(this.owner.context, new DatePickedListener(this), localCalendar.get(Calendar.YEAR), localCalendar.get(Calendar.MONTH), localCalendar.get(Calendar.DAY_OF_MONTH));
            // This same Calendar seeds the later time picker, so its hour and minute are those
            // from when the date dialog opened.
            localDatePickerDialog.setButton(-2, this.owner.context.getString(R.string.btn_set), new TimePickerOpener(this, localCalendar));
            // Cancel only closes the date picker; no time picker opens.
            localDatePickerDialog.setButton(-1, this.owner.context.getString(R.string.btn_cancel), new DateCancelClickListener(this));
            localDatePickerDialog.show();
         }
      }
   }
}
