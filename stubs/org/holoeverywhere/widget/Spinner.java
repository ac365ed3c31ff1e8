package org.holoeverywhere.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for HoloEverywhere's Spinner: android.widget.Spinner taking the shortened item-selected listener. */
public class Spinner extends android.widget.Spinner {
	public Spinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemSelectedListener(final AdapterView.OnItemSelectedListener listener) {
		setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
				// Parent, view and id are dropped; only the position reaches the listener.
				listener.a(position);
			}

			@Override
			public void onNothingSelected(android.widget.AdapterView<?> parent) {
				listener.a();
			}
		});
	}
}
