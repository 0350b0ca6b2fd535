/*
 * Decides at start whether to show onboarding: when preferences say it is not needed, it opens the
 * home screen and finishes; otherwise it shows WelcomeFragment and waits for a local broadcast
 * that closes it. The receiver is unregistered in onDestroy.
 */
package com.jalriza.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.quavavel.czcommons.util.FragmentFactory;
import com.jalriza.JalriZa;
import com.jalriza.R;
import com.jalriza.fragment.WelcomeFragment;
import com.jalriza.utils.AlratroSPUtils;
import com.jalriza.xmpp.ui.helper.ManagedFragmentActivity;

public class WelcomeActivity extends ManagedFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set before the branch, so the screen name is recorded even when onboarding is skipped.
		JalriZa.tracker.setScreenName("Android Boarding Screen"); 

		if(!AlratroSPUtils.getInstance(WelcomeActivity.this).showWelcomeScreen()){
			HomeActivity.createIntent(WelcomeActivity.this);
			WelcomeActivity.this.finish();
		}else{
			setContentView(R.layout.activity_welcome);
			FragmentFactory.replaceFragment(new WelcomeFragment(),R.id.fragment_container , WelcomeActivity.this);

			LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
			// The action string must match the sender's exactly, or this screen never closes on
			// login.
			lbm.registerReceiver(receiver, new IntentFilter("On LOgin Success"));			
		}
	}

	/**
	 * Any broadcast with the registered action finishes the screen; the intent's contents are
	 * ignored.
	 */
	private BroadcastReceiver	receiver	= new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		
	}

	@Override
	protected void onDestroy() {


		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
		lbm.unregisterReceiver(receiver);

		super.onDestroy();
	}
}
