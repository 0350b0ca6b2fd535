package com.quavavel.czcommons.adapters;

import android.os.Build;

import java.util.List;

public class API8Supporter {
   public static final int SDK_VERSION = Build.VERSION.SDK_INT;
   public static final int HONEYCOMB_VERSION = Build.VERSION_CODES.HONEYCOMB;


	/*
	 * ArrayAdapter.addAll exists only from API 11; older versions add the items one by one.
	 */
	public static <E> void addAll(ShareLibraryArrayAdapter<E> adapter, List<E> listToAdd){
		// A null adapter or null list is ignored and nothing is added.
		if (adapter != null && listToAdd != null) {
			if (SDK_VERSION >= HONEYCOMB_VERSION) {
				adapter.addAll(listToAdd);
			} else {
				for (E e : listToAdd) {
					adapter.add(e);
				}
			}
		}
	}
}
