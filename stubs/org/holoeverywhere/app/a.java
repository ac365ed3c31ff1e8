package org.holoeverywhere.app;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.m;
import android.util.AttributeSet;
import android.view.View;

import org.holoeverywhere.k;

/**
 * Stand-in for HoloEverywhere's Activity (shortened name a): android.app.Activity with its fragment
 * manager and action bar, and layouts' bare widget tags made into org.holoeverywhere.widget classes.
 */
public class a extends Activity {
	public m fragmentManager = new m(getFragmentManager());
	public final ActionBarHolder actionBar = new ActionBarHolder(this);

	public m d() {
		return fragmentManager;
	}

	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		View view = k.createHoloWidget(getLayoutInflater(), context, name, attrs);
		return view != null ? view : super.onCreateView(parent, name, context, attrs);
	}

	/** Reaches the activity's action bar through b(). */
	public static final class ActionBarHolder {
		private final Activity activity;

		ActionBarHolder(Activity activity) {
			this.activity = activity;
		}

		public Bar b() {
			return new Bar(activity.getActionBar());
		}
	}

	/** Hands on to android.app.ActionBar; does nothing when the activity has none. */
	public static final class Bar {
		private final ActionBar bar;

		Bar(ActionBar bar) {
			this.bar = bar;
		}

		public void a(boolean showHomeAsUp) {
			if (bar != null) {
				bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
			}
		}

		public void b(boolean homeEnabled) {
			if (bar != null) {
				bar.setHomeButtonEnabled(homeEnabled);
			}
		}

		public void a(CharSequence title) {
			if (bar != null) {
				bar.setTitle(title);
			}
		}
	}
}
