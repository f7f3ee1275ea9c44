package com.zenlavik.widget;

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
      new Thread(new DateTimeSaveTask(this)).start();
   }
}
