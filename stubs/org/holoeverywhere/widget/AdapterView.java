package org.holoeverywhere.widget;

/** Stand-in for HoloEverywhere's AdapterView: its shortened item-selected listener. */
public abstract class AdapterView {
	/** a() nothing selected, a(position) an item selected. */
	public interface OnItemSelectedListener {
		void a();

		void a(int position);
	}
}
