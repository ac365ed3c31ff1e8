package org.holoeverywhere;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for HoloEverywhere's LayoutInflater (shortened name k): an android.view.LayoutInflater
 * that makes bare widget tags (TextView, ListView, ...) into the org.holoeverywhere.widget classes
 * where such a class exists.
 */
public class k extends android.view.LayoutInflater {
	private static final String[] PLATFORM_PREFIXES = {"android.widget.", "android.webkit.", "android.app."};
	private static final Map<String, Boolean> HOLO_WIDGETS = new ConcurrentHashMap<String, Boolean>();

	protected k(android.view.LayoutInflater original, Context context) {
		super(original, context);
	}

	public static k a(Context context) {
		return LayoutInflater.from(context);
	}

	public static View b(Context context, int layout) {
		return a(context).inflate(layout, null);
	}

	public View a(int layout) {
		return inflate(layout, null);
	}

	@Override
	public android.view.LayoutInflater cloneInContext(Context newContext) {
		return new LayoutInflater(this, newContext);
	}

	@Override
	protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
		View view = createHoloWidget(this, getContext(), name, attrs);
		if (view != null) {
			return view;
		}
		for (String prefix : PLATFORM_PREFIXES) {
			try {
				return createView(name, prefix, attrs);
			} catch (ClassNotFoundException e) {
				// next package
			}
		}
		return super.onCreateView(name, attrs);
	}

	/** Creates org.holoeverywhere.widget.{name} for a bare tag name, or returns null when there is none. */
	public static View createHoloWidget(android.view.LayoutInflater inflater, Context context, String name, AttributeSet attrs) {
		if (name.indexOf('.') >= 0) {
			return null;
		}
		String className = "org.holoeverywhere.widget." + name;
		Boolean exists = HOLO_WIDGETS.get(name);
		if (exists == null) {
			try {
				Class<?> clazz = Class.forName(className, false, k.class.getClassLoader());
				exists = View.class.isAssignableFrom(clazz) && !Modifier.isAbstract(clazz.getModifiers());
			} catch (ClassNotFoundException e) {
				exists = false;
			}
			HOLO_WIDGETS.put(name, exists);
		}
		if (!exists) {
			return null;
		}
		try {
			return inflater.createView(context, className, null, attrs);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
}
