package org.holoeverywhere.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;

/** Stand-in for HoloEverywhere's AdapterView: android.widget.AdapterView with its shortened item-selected listener. */
public abstract class AdapterView<T extends Adapter> extends android.widget.AdapterView<T> {
	public AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** a() nothing selected, a(position) an item selected. */
	public interface OnItemSelectedListener {
		void a();

		void a(int position);
	}
}
