package org.holoeverywhere.widget;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Stand-in for HoloEverywhere's ArrayAdapter: android.widget.ArrayAdapter with its context d; rows come from getView. */
public class ArrayAdapter<T> extends android.widget.ArrayAdapter<T> {
	protected final Context d;

	public ArrayAdapter(Context context) {
		this(context, 0, new ArrayList<T>());
	}

	public ArrayAdapter(Context context, List<T> objects) {
		this(context, 0, objects);
	}

	public ArrayAdapter(Context context, int resource, List<T> objects) {
		super(context, resource, objects);
		d = context;
	}

	public void a(Collection<? extends T> items) {
		addAll(items);
	}

	@SafeVarargs
	public final void a(T... items) {
		addAll(items);
	}
}
