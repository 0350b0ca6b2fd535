/*
 * Shows each string of lines as one row in the platform's simple_list_item_1 layout, whose single
 * text view holds the whole string.
 */
package com.jalriza.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * The lines that tell what an anonymous identity means, one row each. The list view that shows
 * them is named by listId.
 */
public class AnonymousContentAdapter extends ArrayAdapter<String> {

	public AnonymousContentAdapter(Context context, int listId, ArrayList<String> lines) {
		super(context, android.R.layout.simple_list_item_1, lines);
	}
}
