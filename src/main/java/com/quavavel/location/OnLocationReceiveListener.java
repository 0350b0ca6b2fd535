package com.quavavel.location;

import android.location.Location;

/**
 * please implement this listener in your class to receive the location
 * 
 * 
 */
public interface OnLocationReceiveListener {
	/**
	 * Called with the location once one has been obtained.
	 */
	public void onLocationReceiveSuccess(final Location location);
}
