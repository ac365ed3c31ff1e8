package org.holoeverywhere.widget;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for HoloEverywhere's CheckedTextView: android.widget.CheckedTextView. */
public class CheckedTextView extends android.widget.CheckedTextView {
	public CheckedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
