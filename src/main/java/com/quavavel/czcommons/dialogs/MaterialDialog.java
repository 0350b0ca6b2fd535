package com.quavavel.czcommons.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A title, a message and up to two buttons. A button calls its listener and closes the dialog.
 */
public class MaterialDialog {

	private final AlertDialog.Builder builder;
	private AlertDialog dialog;

	public MaterialDialog(Context context) {
		builder = new AlertDialog.Builder(context);
	}

	public MaterialDialog setTitle(String title) {
		builder.setTitle(title);
		return this;
	}

	public MaterialDialog setMessage(String message) {
		builder.setMessage(message);
		return this;
	}

	public MaterialDialog setPositiveButton(String text, View.OnClickListener listener) {
		builder.setPositiveButton(text, forward(listener, AlertDialog.BUTTON_POSITIVE));
		return this;
	}

	public MaterialDialog setNegativeButton(String text, View.OnClickListener listener) {
		builder.setNegativeButton(text, forward(listener, AlertDialog.BUTTON_NEGATIVE));
		return this;
	}

	private DialogInterface.OnClickListener forward(final View.OnClickListener listener, final int which) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int button) {
				listener.onClick(dialog.getButton(which));
			}
		};
	}

	public void show() {
		dialog = builder.show();
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
