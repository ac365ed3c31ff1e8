package org.holoeverywhere.app;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.holoeverywhere.k;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.ListView;
import org.holoeverywhere.widget.ProgressBar;
import org.holoeverywhere.widget.TextView;

/**
 * Stand-in for HoloEverywhere's ListFragment (shortened name aw), built like android.app.ListFragment:
 * W the list, X the standard empty text view, V the empty text, J() ensures the list,
 * a(shown, animate) switches between progress and list.
 */
public class aw extends ao {
	public ListView W;
	public TextView X;
	public CharSequence V;
	private View progressContainer;
	private View listContainer;

	@Override
	public View a(k inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = inflater.getContext();
		FrameLayout root = new FrameLayout(context);

		LinearLayout progress = new LinearLayout(context);
		progress.setOrientation(LinearLayout.VERTICAL);
		progress.setVisibility(View.GONE);
		progress.setGravity(Gravity.CENTER);
		progress.addView(new ProgressBar(context));
		root.addView(progress, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		FrameLayout lists = new FrameLayout(context);
		TextView empty = new TextView(context);
		empty.setGravity(Gravity.CENTER);
		lists.addView(empty, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		ListView list = new ListView(context);
		list.setId(android.R.id.list);
		list.setDrawSelectorOnTop(false);
		lists.addView(list, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		root.addView(lists, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		root.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		progressContainer = progress;
		listContainer = lists;
		W = list;
		X = empty;
		X.setVisibility(View.GONE);
		if (V != null) {
			X.setText(V);
			W.setEmptyView(X);
		}
		return root;
	}

	public void J() {
		if (W != null) {
			return;
		}
		View root = getView();
		if (root == null) {
			throw new IllegalStateException("Content view not yet created");
		}
		View list = root.findViewById(android.R.id.list);
		if (!(list instanceof ListView)) {
			throw new RuntimeException("Your content must have a ListView whose id attribute is 'android.R.id.list'");
		}
		W = (ListView) list;
	}

	public void a(boolean shown, boolean animate) {
		J();
		if (progressContainer == null) {
			throw new IllegalStateException("Can't be used with a custom content view");
		}
		progressContainer.setVisibility(shown ? View.GONE : View.VISIBLE);
		listContainer.setVisibility(shown ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		W = null;
		X = null;
		progressContainer = null;
		listContainer = null;
	}
}
