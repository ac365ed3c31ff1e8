package android.support.v4.widget;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

/** Stand-in for the support library's SimpleCursorAdapter (shortened name v), rows in a one-line drop-down layout. */
public class v extends SimpleCursorAdapter {
	public v(Context context, Cursor cursor, String[] from, int[] to) {
		super(context, android.R.layout.simple_dropdown_item_1line, cursor, from, to, 0);
	}

	public void a(final w converter) {
		setCursorToStringConverter(converter::a);
	}
}
