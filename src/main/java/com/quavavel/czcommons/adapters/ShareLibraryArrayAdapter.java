/*
 * A thin ArrayAdapter subclass over a caller-supplied ArrayList, giving API8Supporter.addAll a
 * concrete type to work on; it adds no behaviour of its own.
 */
package com.quavavel.czcommons.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class ShareLibraryArrayAdapter<E> extends ArrayAdapter<E>  {
	
	public static final String TAG=ShareLibraryArrayAdapter.class.getName();
	
	public ShareLibraryArrayAdapter(Context context,int textViewResourceId, ArrayList<E> objects) {
		super(context, textViewResourceId, objects);
	}
}
