package android.support.v4.util;

import android.util.LongSparseArray;

/** Stand-in for the support library's LongSparseArray (shortened name c): android.util.LongSparseArray. */
public class c<E> extends LongSparseArray<E> {
	public E a(long key) {
		return get(key);
	}

	public void a(long key, E value) {
		put(key, value);
	}

	public void b(long key) {
		delete(key);
	}
}
