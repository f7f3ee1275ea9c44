/*
 * A dialog builder that keeps at most one of its dialogs showing. create dismisses the previous
 * dialog if it is still visible, and dismissCurrent closes it from anywhere.
 */
package com.zenlavik.library.widget;

import android.app.AlertDialog;
import android.content.Context;

public class SingleDialogBuilder extends AlertDialog.Builder {

	/**
	 * Static, so it is shared by every builder instance, and the newest dialog from any of them is
	 * the one tracked.
	 */
	private static AlertDialog currentDialog;
	
	public SingleDialogBuilder(Context context) {
		super(context);
	}
	
	public static void dismissCurrent(){
		if(currentDialog != null && currentDialog.isShowing()){
			currentDialog.dismiss();
			currentDialog = null;
		}
	}

	@Override
	public AlertDialog create() {
		if(currentDialog != null && currentDialog.isShowing()){
			currentDialog.dismiss();
			currentDialog = null;
		}
		
		currentDialog = super.create();
		return currentDialog;
	}
	
}
