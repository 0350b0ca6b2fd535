/*
 * Shows a titled message dialog whose OK button only dismisses it, and shows or hides a
 * CustomProgressView in place of a waiting dialog.
 */
package com.quavavel.czcommons.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.quavavel.czcommons.custom.ui.CustomProgressView;

/**
 * Alert dialogs and the waiting indicator.
 */
public class ShowDialog {

	public static void showAlertDialog(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public static void showWaitingDialog(CustomProgressView progressView) {
		progressView.setVisibility(View.VISIBLE);
	}

	public static void hideWaitingDialog(CustomProgressView progressView) {
		// GONE also frees the view's space in the layout, which INVISIBLE would not.
		progressView.setVisibility(View.GONE);
	}
}
