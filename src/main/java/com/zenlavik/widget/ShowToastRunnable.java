package com.zenlavik.widget;

import com.zenlavik.library.widget.ToastHelper;

class ShowToastRunnable implements Runnable {
   final String message;
   final DialogLauncher owner;

   ShowToastRunnable(DialogLauncher paramDialogLauncher, String paramString) {
      this.owner = paramDialogLauncher;
      this.message = paramString;
   }

   /**
    * The duration argument 0 equals Toast.LENGTH_SHORT. Posted so the toast is built away from
    * worker threads.
    */
   public void run() {
      ToastHelper.showToast(this.owner.context, this.message, 0).show();
   }
}
