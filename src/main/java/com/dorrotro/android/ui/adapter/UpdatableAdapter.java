/*
 * Implementers reload their data in onChange; no data is passed in.
 */
package com.dorrotro.android.ui.adapter;

/**
 * An adapter that reloads its data when told it changed.
 */
public interface UpdatableAdapter {

    void onChange();
}
