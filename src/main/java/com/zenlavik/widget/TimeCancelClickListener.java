/*
 * Handler for the time picker's cancel-labelled button; its body is empty, so no clock change
 * starts.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;

class TimeCancelClickListener implements DialogInterface.OnClickListener {
   final TimePickerOpener owner;

   TimeCancelClickListener(TimePickerOpener owner) {
      this.owner = owner;
   }

   public void onClick(DialogInterface dialog, int which) {
   }
}
