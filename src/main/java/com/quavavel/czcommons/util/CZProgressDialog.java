/*
 * Dismisses the dialog only when it exists and is showing, so a null or already dismissed dialog
 * is ignored.
 */
package com.quavavel.czcommons.util;

import android.app.ProgressDialog;

/**
 * Closes a progress dialog that may not exist or may already be closed.
 */
public class CZProgressDialog {

	public static void closeProgressDialog(ProgressDialog progressDialog) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
