package org.holoeverywhere.app;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.holoeverywhere.k;
import org.holoeverywhere.widget.ListView;
import org.holoeverywhere.widget.ProgressBar;
import org.holoeverywhere.widget.TextView;

/**
 * Stand-in for HoloEverywhere's ListFragment (shortened name aw): W the list, X its empty text
 * view, V the empty text, J() finds the list, a(shown, animate) shows the list or a progress bar.
 */
public class aw extends ao {
	public ListView W;
	public TextView X;
	public CharSequence V;
	private View progress;
	private FrameLayout lists;

	@Override
	public View a(k inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = inflater.getContext();
		FrameLayout root = new FrameLayout(context);
		progress = new ProgressBar(context);
		progress.setVisibility(View.GONE);
		root.addView(progress, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		lists = new FrameLayout(context);
		X = new TextView(context);
		X.setGravity(Gravity.CENTER);
		X.setVisibility(View.GONE);
		lists.addView(X);
		W = new ListView(context);
		W.setId(android.R.id.list);
		lists.addView(W);
		root.addView(lists);
		if (V != null) {
			X.setText(V);
			W.setEmptyView(X);
		}
		return root;
	}

	public void J() {
		W = (ListView) getView().findViewById(android.R.id.list);
	}

	public void a(boolean shown, boolean animate) {
		progress.setVisibility(shown ? View.GONE : View.VISIBLE);
		lists.setVisibility(shown ? View.VISIBLE : View.GONE);
	}
}
