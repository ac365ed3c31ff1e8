package org.holoeverywhere.widget;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for HoloEverywhere's AutoCompleteTextView: android.widget.AutoCompleteTextView. */
public class AutoCompleteTextView extends android.widget.AutoCompleteTextView {
	public AutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
