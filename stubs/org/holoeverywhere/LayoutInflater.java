package org.holoeverywhere;

import android.content.Context;
import android.view.View;

/** Stand-in for HoloEverywhere's LayoutInflater under its full name: the same inflater as k. */
public class LayoutInflater extends k {
	public LayoutInflater(android.view.LayoutInflater original, Context context) {
		super(original, context);
	}

	public static LayoutInflater from(Context context) {
		return new LayoutInflater(android.view.LayoutInflater.from(context), context);
	}

	public static View inflate(Context context, int layout) {
		return b(context, layout);
	}
}
