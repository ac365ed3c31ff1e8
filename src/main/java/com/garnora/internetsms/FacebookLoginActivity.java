/*
 * Shows the facebook_login layout and registers the activity as the click listener of its button.
 * onClick only matches that button's id, and onActivityResult only hands results to the
 * superclass.
 */
package com.garnora.internetsms;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.holoeverywhere.widget.Button;

public class FacebookLoginActivity extends org.holoeverywhere.app.a implements View.OnClickListener {
	private final String tag = "FacebookLoginActivity";
	
	private Button loginButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facebook_login);
		
		loginButton = (Button) findViewById(R.id.facebookLoginBtn);
		// The activity itself receives the button's clicks in onClick below.
		loginButton.setOnClickListener(this);
		
	
	}
	
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);


	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.facebookLoginBtn:
		
			break;
		}
		
	}

}
