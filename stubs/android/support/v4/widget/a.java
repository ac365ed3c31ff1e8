package android.support.v4.widget;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.FilterQueryProvider;

/**
 * Stand-in for the support library's CursorAdapter (shortened name a): android.widget.CursorAdapter
 * whose newView, bindView, runQueryOnBackgroundThread and convertToString go to the shortened methods.
 */
public abstract class a extends CursorAdapter {
	public a(Context context, Cursor cursor) {
		// Flags 0 register no content observer and turn off auto-requery. The support library's
		// two-argument constructor turns auto-requery on.
		super(context, cursor, 0);
	}

	public abstract View a(Context context, Cursor cursor, ViewGroup parent);

	public abstract void a(View view, Cursor cursor);

	public Cursor a(CharSequence constraint) {
		return super.runQueryOnBackgroundThread(constraint);
	}

	public CharSequence c(Cursor cursor) {
		return super.convertToString(cursor);
	}

	public FilterQueryProvider b() {
		return getFilterQueryProvider();
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return a(context, cursor, parent);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		a(view, cursor);
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		return a(constraint);
	}

	@Override
	public CharSequence convertToString(Cursor cursor) {
		return c(cursor);
	}
}
