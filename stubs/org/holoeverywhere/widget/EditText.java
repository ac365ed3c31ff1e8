package org.holoeverywhere.widget;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for HoloEverywhere's EditText: android.widget.EditText. */
public class EditText extends android.widget.EditText {
	public EditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
