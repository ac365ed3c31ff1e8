package org.holoeverywhere.widget;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for HoloEverywhere's MultiAutoCompleteTextView: android.widget.MultiAutoCompleteTextView. */
public class MultiAutoCompleteTextView extends android.widget.MultiAutoCompleteTextView {
	public MultiAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
