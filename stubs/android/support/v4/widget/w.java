package android.support.v4.widget;

import android.database.Cursor;

/** Stand-in for the support library's SimpleCursorAdapter.CursorToStringConverter (shortened name w). */
public interface w {
	CharSequence a(Cursor cursor);
}
