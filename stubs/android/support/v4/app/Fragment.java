package android.support.v4.app;

import android.app.Activity;

/** Stand-in for the support library's Fragment: a plain android.app.Fragment with its parent (v) and retain flag (B). */
public class Fragment extends android.app.Fragment {
	public Fragment v;
	public boolean B;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		android.app.Fragment parent = getParentFragment();
		v = parent instanceof Fragment ? (Fragment) parent : null;
		if (B) {
			setRetainInstance(true);
		}
	}
}
