package android.support.v7.view;

import android.app.Activity;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/** Stand-in for the support library's ActionMode (shortened name a): hands on to android.view.ActionMode. */
public class a {
	private final ActionMode mode;

	a(ActionMode mode) {
		this.mode = mode;
	}

	public void a(CharSequence subtitle) {
		mode.setSubtitle(subtitle);
	}

	public void b(CharSequence title) {
		mode.setTitle(title);
	}

	public void b() {
		mode.finish();
	}

	/** Starts an android.view.ActionMode on the activity and reports it to the callback as an a. */
	public static a start(Activity activity, final Callback callback) {
		final a[] wrapper = new a[1];
		ActionMode mode = activity.startActionMode(new ActionMode.Callback() {
			private a wrap(ActionMode mode) {
				if (wrapper[0] == null || wrapper[0].mode != mode) {
					wrapper[0] = new a(mode);
				}
				return wrapper[0];
			}

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return callback.a(wrap(mode), menu);
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return callback.b(wrap(mode), menu);
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return callback.a(wrap(mode), item);
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
				callback.a(wrap(mode));
			}
		});
		return mode == null ? null : wrapper[0];
	}

	/** Stand-in for ActionMode.Callback: create, prepare, item clicked, destroy. */
	public interface Callback {
		boolean a(a mode, Menu menu);

		boolean b(a mode, Menu menu);

		boolean a(a mode, MenuItem item);

		void a(a mode);
	}
}
