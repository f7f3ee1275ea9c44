/*
 * Handler for the date picker's cancel-labelled button; its body is empty, so no clock change
 * starts.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;

class DateCancelClickListener implements DialogInterface.OnClickListener {
   final DateTimeClickListener owner;

   DateCancelClickListener(DateTimeClickListener owner) {
      this.owner = owner;
   }

   public void onClick(DialogInterface dialog, int which) {
   }
}
