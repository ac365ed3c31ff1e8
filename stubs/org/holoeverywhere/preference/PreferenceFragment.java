package org.holoeverywhere.preference;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import org.holoeverywhere.app.ao;
import org.holoeverywhere.k;
import org.holoeverywhere.widget.ListView;

/**
 * Stand-in for HoloEverywhere's PreferenceFragment, built like android.preference.PreferenceFragment:
 * V the preference manager, T whether a screen is set, U whether the view is ready, S the handler
 * whose message 1 binds the screen to the list.
 */
public class PreferenceFragment extends ao {
	private static final int MSG_BIND_PREFERENCES = 1;

	public PreferenceManager V;
	public boolean T;
	public boolean U;
	public int t_2;
	public final Handler S = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == MSG_BIND_PREFERENCES) {
				bindPreferences();
				return true;
			}
			return false;
		}
	});
	private ListView list;

	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
		V = new PreferenceManager(Q);
	}

	@Override
	public View a(k inflater, ViewGroup container, Bundle savedInstanceState) {
		list = new ListView(inflater.getContext());
		list.setId(android.R.id.list);
		list.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return list;
	}

	@Override
	public void e(Bundle savedInstanceState) {
		// Unlike android.preference.PreferenceFragment, no saved preference state is restored
		// here; the screen is bound only when T is already set.
		super.e(savedInstanceState);
		if (T) {
			bindPreferences();
		}
		U = true;
	}

	@Override
	public void onDestroyView() {
		S.removeMessages(MSG_BIND_PREFERENCES);
		list = null;
		U = false;
		super.onDestroyView();
	}

	private void bindPreferences() {
		PreferenceScreen screen = V == null ? null : V.h();
		if (screen != null && list != null) {
			screen.bind(list);
		}
	}
}
