package org.holoeverywhere.widget;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for HoloEverywhere's Button: android.widget.Button. */
public class Button extends android.widget.Button {
	public Button(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
