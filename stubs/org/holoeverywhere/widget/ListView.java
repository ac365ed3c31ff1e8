package org.holoeverywhere.widget;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for HoloEverywhere's ListView: android.widget.ListView with its shortened multi-choice listener. */
public class ListView extends android.widget.ListView {
	public ListView(Context context) {
		super(context);
	}

	public ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Action mode callback with a(mode, position, id, checked) for a changed check. */
	public interface MultiChoiceModeListener extends android.support.v7.view.a.Callback {
		void a(android.support.v7.view.a mode, int position, long id, boolean checked);
	}
}
