package com.galteza.library.app;

import android.os.Bundle;

import com.galteza.library.LayoutIds;

/**
 * Hosts SelectLocationFragment (fragment1 in the layout); a caller starts it for a result and gets
 * the chosen Location as "data".
 */
public class SelectLocationActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_select_location);
	}
}
