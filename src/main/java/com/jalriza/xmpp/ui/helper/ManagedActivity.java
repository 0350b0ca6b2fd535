package com.jalriza.xmpp.ui.helper;

import android.app.Activity;

/**
 * Base of the app's plain activities.
 */
public abstract class ManagedActivity extends Activity {
}
