package android.support.v7.widget;

import android.content.Context;
import android.view.Menu;
import android.view.View;

/** Stand-in for the support library's PopupMenu: its menu a and its popup b, on android.widget.PopupMenu. */
public class PopupMenu {
	private final android.widget.PopupMenu mPopup;
	public final Menu a;
	public final Popup b;

	public PopupMenu(Context context, View anchor) {
		mPopup = new android.widget.PopupMenu(context, anchor);
		a = mPopup.getMenu();
		b = new Popup();
	}

	/** The popup window of the menu. */
	public final class Popup {
		public void b() {
			mPopup.show();
		}
	}
}
