/*
 * One-shot global layout listener that applies MainActivity's pane-dependent state after the first
 * layout and then unregisters itself.
 */
package com.garnora.internetsms;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;

final class PaneLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final MainActivity activity;
	
	PaneLayoutListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@SuppressLint("NewApi")
	@Override
	public final void onGlobalLayout() {
		// The closed state is applied only when g() is true and f() is false; every other
		// combination takes the opened-state path.
		if (activity.slidingPane.g() && !activity.slidingPane.f()) {
			activity.applyPaneClosedState();
		} else {
			activity.applyPaneOpenedState();
		}
		// removeOnGlobalLayoutListener exists from API 16; older versions only have the deprecated
		// name.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			activity.slidingPane.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		} else {
			activity.slidingPane.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}

}
