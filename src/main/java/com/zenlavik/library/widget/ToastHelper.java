/*
 * Reuses one Toast across calls: the first call creates it with the given context and duration,
 * later calls only change its text, and the toast is returned without show being called.
 */
package com.zenlavik.library.widget;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

	private static Toast toast;

	public static Toast showToast(Context ctx, CharSequence text, int duration) {
		if (toast == null) {
			toast = Toast.makeText(ctx, text, duration);
		}
		else {
			toast.setText(text);
		}
		return toast;
	}

}
