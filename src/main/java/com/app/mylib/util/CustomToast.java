/*
 * Shows a short toast built from the custom_toast layout, with the message in txtMsg, centered on
 * screen and pushed 350 pixels down.
 */
package com.app.mylib.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import quarinia.photohub.R;

public class CustomToast {
	public static void Toast(Context context, String s) {
		View toastView = ((LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.custom_toast, null);
		Toast customtoast = new Toast(context);
		((TextView) toastView.findViewById(R.id.txtMsg)).setText(s);
		customtoast.setView(toastView);
		// Gravity offsets are in pixels, so the 350 shift below center looks different on screens
		// of different density.
		customtoast
				.setGravity(Gravity.CENTER, 0, 350);
		customtoast.setDuration(Toast.LENGTH_SHORT);
		customtoast.show();
	}
}
