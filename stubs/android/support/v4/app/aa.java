package android.support.v4.app;

import android.app.FragmentTransaction;

/** Stand-in for the support library's FragmentTransaction (shortened name aa): hands on to android.app.FragmentTransaction. */
public class aa {
	private final FragmentTransaction transaction;

	aa(FragmentTransaction transaction) {
		this.transaction = transaction;
	}

	public aa a(int containerId, Fragment fragment, String tag) {
		transaction.add(containerId, fragment, tag);
		return this;
	}

	public aa b(int containerId, Fragment fragment, String tag) {
		transaction.replace(containerId, fragment, tag);
		return this;
	}

	public int e() {
		return transaction.commit();
	}
}
