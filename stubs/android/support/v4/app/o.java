package android.support.v4.app;

/** Stand-in for the support library's FragmentManager.OnBackStackChangedListener (shortened name o). */
public interface o {
	void a();
}
