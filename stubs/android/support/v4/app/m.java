package android.support.v4.app;

import java.util.List;

/** Stand-in for the support library's FragmentManager (shortened name m): hands on to android.app.FragmentManager. */
public class m {
	private final android.app.FragmentManager manager;

	public m(android.app.FragmentManager manager) {
		this.manager = manager;
	}

	public aa a() {
		return new aa(manager.beginTransaction());
	}

	public Fragment a(int id) {
		return support(manager.findFragmentById(id));
	}

	public Fragment a(String tag) {
		return support(manager.findFragmentByTag(tag));
	}

	public void a(final o listener) {
		manager.addOnBackStackChangedListener(listener::a);
	}

	/**
	 * Returns platform fragments, unlike the support library's getFragments, which lists support
	 * fragments.
	 */
	public List<android.app.Fragment> f() {
		return manager.getFragments();
	}

	private static Fragment support(android.app.Fragment fragment) {
		return fragment instanceof Fragment ? (Fragment) fragment : null;
	}
}
