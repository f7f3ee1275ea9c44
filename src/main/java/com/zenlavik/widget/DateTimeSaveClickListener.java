package com.zenlavik.widget;

import android.app.TimePickerDialog;
import android.content.DialogInterface;

/**
 * Saving talks to the camera, so the click only starts a worker thread.
 */
class DateTimeSaveClickListener implements DialogInterface.OnClickListener {
   final TimePickerOpener owner;

   DateTimeSaveClickListener(TimePickerOpener owner) {
      this.owner = owner;
   }

   public void onClick(DialogInterface dialog, int which) {
      // This button replaces the time picker's own, so the picked time is handed on as its own
      // button would.
      ((TimePickerDialog) dialog).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
      new Thread(new DateTimeSaveTask(this)).start();
   }
}
