/*
 * Builds a modal dialog with a fixed style and spinner layout through createDialog, after which
 * setMessage fills its message text and returns the dialog so calls can be chained.
 */
package com.soldavel.hls.widgetcustom;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.daldaro.activity.R;

/** Modal "processing..." dialog: a spinner and a message, centred on screen. */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		// The layout must be set before setMessage, because setMessage looks up the message view
		// inside it.
		dialog.setContentView(R.layout.custom_progress_dialog);
		return dialog;
	}

	public CustomProgressDialog setMessage(String msg) {
		((TextView) findViewById(R.id.progress_message)).setText(msg);
		return this;
	}
}
