package com.zenlavik.widget;

import android.widget.Toast;

import com.zenlavik.library.widget.ToastHelper;

class ShowToastRunnable implements Runnable {
   final String message;
   final DialogLauncher owner;

   ShowToastRunnable(DialogLauncher owner, String message) {
      this.owner = owner;
      this.message = message;
   }

   /**
    * Posted so the toast is built away from worker threads.
    */
   public void run() {
      ToastHelper.showToast(this.owner.context, this.message, Toast.LENGTH_SHORT).show();
   }
}
