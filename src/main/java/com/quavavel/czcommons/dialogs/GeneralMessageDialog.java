/*
 * Shows a one-button message dialog whose title and message travel in the fragment's arguments
 * bundle. showGeneralMessageDialog builds that bundle, removes any earlier dialog under the same
 * tag and shows the new one in a back-stacked transaction. onCreate then reads both values back,
 * and onCreateView puts them into the inflated layout and wires the OK button to dismiss. The
 * arguments must be set before the fragment is created, because onCreate reads them without a null
 * check.
 */
package com.quavavel.czcommons.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavavel.czcommons.R;
import com.quavavel.czcommons.util.CZLogger;

public class GeneralMessageDialog extends DialogFragment implements
		View.OnClickListener {
	private static final String TAG = GeneralMessageDialog.class
			.getSimpleName();

	private CharSequence title, message;
	public static final String TITLE = "title";
	public static final String MESSAGE = "message";

	public static GeneralMessageDialog newInstance() {
		GeneralMessageDialog dialog = new GeneralMessageDialog();
		// STYLE_NO_TITLE drops the framework title bar, so the title appears only in the layout's
		// own title view.
		dialog.setStyle(DialogFragment.STYLE_NO_TITLE,
				android.R.style.Theme_Dialog);
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reading from the arguments rather than from fields set by a caller lets the values
		// survive when the system recreates the fragment.
		title = getArguments().getCharSequence(TITLE);
		message = getArguments().getCharSequence(MESSAGE);
		CZLogger.v(TAG, "GeneralMessageDialog called with title " + title
				+ " and message " + message);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.general_message_dialog, container,
				false);
		v.findViewById(R.id.ok).setOnClickListener(this);
		TextView tvTitle = (TextView) v.findViewById(R.id.title);
		tvTitle.setText(title);
		TextView tvMessage = (TextView) v.findViewById(R.id.message);
		tvMessage.setText(message);
		// LinkMovementMethod makes links inside a Spanned message clickable instead of plain text.
		tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
		return v;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// R.id values of a library project are not constants, so no switch
		if (viewId == R.id.ok) {
			dismiss();
		}
	}

	public static GeneralMessageDialog showGeneralMessageDialog(
			FragmentManager fragmentManager, CharSequence title,
			CharSequence message) {
		CZLogger.v(TAG, "Showing General Message Dialog ");
		FragmentTransaction ft = fragmentManager.beginTransaction();
		Fragment prev = fragmentManager
				.findFragmentByTag("GeneralMessageDialog");
		// Removing the dialog found under the same tag in this transaction means a second call
		// replaces the earlier dialog rather than stacking on top of it.
		if (prev != null) {
			ft.remove(prev);
		}
		// With the transaction on the back stack, the Back key undoes it, which also brings back
		// any dialog removed above.
		ft.addToBackStack(null);

		// Create and show the dialog.
		GeneralMessageDialog newFragment = GeneralMessageDialog.newInstance();
		Bundle args = new Bundle();
		args.putCharSequence(GeneralMessageDialog.TITLE, title);
		args.putCharSequence(GeneralMessageDialog.MESSAGE, message);
		newFragment.setArguments(args);
		// This tag must match the one searched for above, or earlier dialogs are never found and
		// removed.
		newFragment.show(ft, "GeneralMessageDialog");
		return newFragment;
	}

}
