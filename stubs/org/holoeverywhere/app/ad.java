package org.holoeverywhere.app;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.m;
import android.view.Window;

/**
 * Stand-in for HoloEverywhere's DialogFragment (shortened name ad): a fragment added without a
 * container shows the dialog K() creates, titled ad, with style ab and theme ac; dismissing the
 * dialog removes the fragment. X is the dialog, af the dialog type.
 */
public class ad extends ao {
	public ak X;
	public CharSequence ad;
	public int ab;
	public int ac;
	public an af;
	private boolean viewDestroyed;

	public ak K() {
		return new ak(Q, ac);
	}

	public void a(m manager) {
		a(manager, null);
	}

	public void a(m manager, String tag) {
		manager.a().a(0, this, tag).e();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getId() != 0) {
			return;
		}
		X = K();
		if (ab != 0) {
			X.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		if (ad != null) {
			X.setTitle(ad);
		}
		X.setOwnerActivity(Q);
		X.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (!viewDestroyed && isAdded()) {
					getFragmentManager().beginTransaction().remove(ad.this).commitAllowingStateLoss();
				}
			}
		});
	}

	@Override
	public void n() {
		super.n();
		if (X != null) {
			viewDestroyed = false;
			X.show();
		}
	}

	@Override
	public void q() {
		super.q();
		if (X != null) {
			X.hide();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (X != null) {
			viewDestroyed = true;
			X.dismiss();
			X = null;
		}
	}
}
