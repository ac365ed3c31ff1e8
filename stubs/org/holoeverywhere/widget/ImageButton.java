package org.holoeverywhere.widget;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for HoloEverywhere's ImageButton: android.widget.ImageButton. */
public class ImageButton extends android.widget.ImageButton {
	public ImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
