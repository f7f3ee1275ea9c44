package com.zenlavik.widget;

import android.content.DialogInterface;

/**
 * Cancel on the time picker: nothing reaches the camera.
 */
class TimeCancelClickListener implements DialogInterface.OnClickListener {
   final TimePickerOpener owner;

   TimeCancelClickListener(TimePickerOpener paramTimePickerOpener) {
      this.owner = paramTimePickerOpener;
   }

   public void onClick(DialogInterface paramDialogInterface, int paramInt) {
   }
}
