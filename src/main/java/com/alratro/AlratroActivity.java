/*
 * Launcher screen that opens the welcome activity right away and then closes itself, so it never
 * shows content of its own.
 */
package com.alratro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.jalriza.activity.WelcomeActivity;

/**
 * class to show welcome screen
 * 
 * 
 */
public class AlratroActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		startActivity(new Intent(this, WelcomeActivity.class));
		// Finishing here removes this screen from the back stack, so Back from the welcome screen
		// does not return to it.
		finish();

	}

}
