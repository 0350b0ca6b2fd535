/*
 * Implemented by managers that Application loads once the app has been created.
 */
package com.dorrotro.android.data;

/**
 * A manager that loads its data when the application starts.
 */
public interface OnLoadListener {

	void onLoad();
}
