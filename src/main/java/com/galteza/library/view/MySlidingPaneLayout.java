/*
 * SlidingPaneLayout subclass that only forwards the three standard view constructors. This lets it
 * be created in code or inflated from XML without adding behaviour.
 */
package com.galteza.library.view;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;

public class MySlidingPaneLayout extends SlidingPaneLayout {

	public MySlidingPaneLayout(Context context) {
		super(context);
	}

	public MySlidingPaneLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySlidingPaneLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
