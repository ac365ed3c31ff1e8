package org.holoeverywhere.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.m;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.k;

/**
 * Stand-in for HoloEverywhere's Fragment (shortened name ao): hands on to android.app.Fragment, whose
 * callbacks call the shortened hooks the app overrides. Q is the activity, h_2 the arguments, m_2
 * whether the fragment is being removed, s its fragment manager; f() is that manager, g() the
 * manager of its child fragments.
 */
public class ao extends android.support.v4.app.Fragment {
	public a Q;
	public Bundle h_2;
	public boolean m_2;
	public m s;

	public a G() {
		return (a) getActivity();
	}

	public Activity H() {
		return getActivity();
	}

	public k E() {
		return new LayoutInflater(getActivity().getLayoutInflater(), getActivity());
	}

	public Resources e() {
		return getResources();
	}

	/**
	 * Each call builds a new m around the platform manager, unlike the support Fragment's
	 * getFragmentManager, which returns its one manager.
	 */
	public m f() {
		return new m(getFragmentManager());
	}

	public m g() {
		return new m(getChildFragmentManager());
	}

	public View m() {
		return getView();
	}

	public String b() {
		return getTag();
	}

	public void b(Bundle arguments) {
		setArguments(arguments);
	}

	public String a(int resId) {
		return getString(resId);
	}

	public void a(boolean hasMenu) {
		setHasOptionsMenu(hasMenu);
	}

	public void a(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}

	public android.support.v7.view.a startActionMode(android.support.v7.view.a.Callback callback) {
		return android.support.v7.view.a.start(getActivity(), callback);
	}

	public void a(a activity) {
	}

	public void d(Bundle savedInstanceState) {
	}

	public View a(k inflater, ViewGroup container, Bundle savedInstanceState) {
		return a((LayoutInflater) inflater, container, savedInstanceState);
	}

	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	public void a(View view, Bundle savedInstanceState) {
	}

	public void e(Bundle savedInstanceState) {
	}

	public void f(Bundle savedInstanceState) {
	}

	public void g(Bundle outState) {
	}

	public void n() {
	}

	public void o() {
	}

	public void p() {
	}

	public void q() {
	}

	public void s() {
	}

	public void a(int requestCode, int resultCode, Intent data) {
	}

	public void a(Menu menu, MenuInflater inflater) {
	}

	public boolean a(MenuItem item) {
		return false;
	}

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		h_2 = args;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Q = activity instanceof a ? (a) activity : null;
		s = f();
		a(Q);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		h_2 = getArguments();
		d(savedInstanceState);
	}

	@Override
	public View onCreateView(android.view.LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return a((k) new LayoutInflater(inflater, inflater.getContext()), container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		a(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		e(savedInstanceState);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		f(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		g(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		n();
	}

	@Override
	public void onResume() {
		super.onResume();
		o();
	}

	@Override
	public void onPause() {
		super.onPause();
		p();
	}

	@Override
	public void onStop() {
		super.onStop();
		q();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// m_2 is written only here, so it reads false in every earlier callback even while a
		// removal is under way, unlike the support Fragment's removing flag, which is set as soon
		// as the fragment is removed.
		m_2 = isRemoving();
		s();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		a(requestCode, resultCode, data);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		a(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return a(item);
	}
}
