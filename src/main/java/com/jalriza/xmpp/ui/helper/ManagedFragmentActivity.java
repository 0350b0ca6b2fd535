package com.jalriza.xmpp.ui.helper;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's activities that hold fragments.
 */
public abstract class ManagedFragmentActivity extends FragmentActivity {
}
