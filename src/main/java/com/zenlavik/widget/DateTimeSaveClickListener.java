package com.zenlavik.widget;

import android.app.TimePickerDialog;
import android.content.DialogInterface;

/**
 * Saving talks to the camera, so the click only starts a worker thread.
 */
class DateTimeSaveClickListener implements DialogInterface.OnClickListener {
   final TimePickerOpener owner;

   DateTimeSaveClickListener(TimePickerOpener paramTimePickerOpener) {
      this.owner = paramTimePickerOpener;
   }

   public void onClick(DialogInterface paramDialogInterface, int paramInt) {
      // This button replaces the time picker's own, so the picked time is handed on as its own
      // button would.
      ((TimePickerDialog) paramDialogInterface).onClick(paramDialogInterface, DialogInterface.BUTTON_POSITIVE);
      new Thread(new DateTimeSaveTask(this)).start();
   }
}
