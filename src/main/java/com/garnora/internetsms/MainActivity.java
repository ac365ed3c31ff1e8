/*
 * Main screen with a sliding pane that holds a left navigation fragment and a content fragment.
 * onCreate registers the back-stack, layout and slide listeners. On a fresh start with no stored
 * accounts, it imports legacy accounts from MySettingsProvider unless the importLegacyAccounts
 * flag read through InternetSMSApplication.e().f() is false. onNavigationItemSelected shows the
 * chosen fragment, tagged by title, and then posts OpenPaneRunnable. PaneLayoutListener and
 * PanelSlideListener both call applyPaneOpenedState and applyPaneClosedState, which set the action
 * bar and the fragments' a(boolean) flags to match the pane.
 */
package com.garnora.internetsms;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteConstraintException;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.aa;
import android.util.Log;

import com.galteza.library.app.CurrentActivityHolder;
import com.galteza.library.view.MySlidingPaneLayout;
import com.garnora.internetsms.fragments.LeftSliderPaneFragment;
import com.garnora.internetsms.fragments.NavigationListener;
import com.garnora.internetsms.models.SMSAccount;
import com.garnora.internetsms.models.SenderID;
import com.garnora.internetsms.models.SenderIDDao;
import com.garnora.internetsms.settings.LegacySMSAccount;
import com.garnora.internetsms.settings.MySettingsProvider;

import java.util.List;

import org.holoeverywhere.app.ao;

public class MainActivity extends CurrentActivityHolder implements NavigationListener {
	/**
	 * Log tag shared with the listener classes in this package.
	 */
	static final String TAG = MainActivity.class.getSimpleName();
	
	MySlidingPaneLayout slidingPane;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		
		fragmentManager.a(new BackStackListener(this));
		slidingPane = (MySlidingPaneLayout) findViewById(R.id.pane);
		// PaneLayoutListener runs once after the first layout and then removes itself.
		slidingPane.getViewTreeObserver().addOnGlobalLayoutListener(new PaneLayoutListener(this));

		slidingPane.setPanelSlideListener(new PanelSlideListener(this));
		// Only a fresh start calls d() and tries the import; a restored instance calls d() only
		// when g() is true.
		if (savedInstanceState == null) {
			slidingPane.d();
			// The import is tried only while the account table is empty, so once any account
			// exists it is skipped.
			if (InternetSMSApplication.getDaoSession().getSMSAccountDao().count() == 0) {
				List<LegacySMSAccount> accounts = MySettingsProvider.getInstance().getLegacySMSAccounts();
				if (accounts.size() > 0) {
					// The flag defaults to true, so a missing value allows the import.
					if (InternetSMSApplication.e().f().getBoolean("importLegacyAccounts", true)) {
						for (LegacySMSAccount legacyAccount: accounts) {
							Log.v("import", legacyAccount.toString());
							importLegacyAccount(legacyAccount);
						}
						// After importing, the left pane updates its account button and onCreate
						// returns early.
						getLeftPaneFragment().updateAccountButton();
						return;
					}
				}
			}
		} else {
			if (slidingPane.g()) {
				slidingPane.d();
			}
		}
	}

	/**
	 * Builds a new SMSAccount from one legacy account and stores it through addAccount(newAccount,
	 * false), returning that call's result. The gateway is stored as its ordinal, the same number
	 * AddSMSAccountActivity uses as a spinner position.
	 */
	private static boolean importLegacyAccount(LegacySMSAccount legacyAccount) {
		SMSAccount newAccount = new SMSAccount();
		newAccount.setGateway(legacyAccount.getGateway().ordinal());
		newAccount.setAlias(legacyAccount.getAccountName());
		newAccount.setUsername(legacyAccount.getAccountUser());
		newAccount.setPassword(legacyAccount.getAccountPassword());
		String senderIdValue = null;
		// Only the first sender ID in the legacy array is kept; a null or empty array leaves the
		// account without one.
		if (legacyAccount.getSenderID() != null) {
			if (legacyAccount.getSenderID().length > 0) {
				senderIdValue = legacyAccount.getSenderID()[0];
			}
		}
		if (senderIdValue != null) {
			SenderID senderId = new SenderID();
			senderId.setSenderId(senderIdValue);
			boolean insertSuccess = false;
			// insert returns the new row id, so a value above zero counts as success. On a
			// constraint failure the lookup below sets the flag instead, and if the lookup finds
			// nothing the account gets no sender ID.
			try {
				insertSuccess = InternetSMSApplication.getDaoSession().getSenderIDDao().insert(senderId) > 0;
			} catch (SQLiteConstraintException e) {
				// The sender id already exists; reuse the stored one.
				try {
					senderId = InternetSMSApplication.getDaoSession().getSenderIDDao().queryRaw("WHERE " + SenderIDDao.Properties.SenderId.columnName + " = ?", senderIdValue).get(0);
					insertSuccess = true;
				} catch (IndexOutOfBoundsException e2) { }
			} finally {
				// Runs in finally, so a row from either the insert or the lookup is attached.
				if (insertSuccess) {
					newAccount.setSenderID(senderId);
				}
			}
		}
		return (MySettingsProvider.getInstance().addAccount(newAccount, false));
	}

	// Updates the action bar and the fragments for a closed pane.
	void applyPaneClosedState() {
		actionBar.b().a(true);
		actionBar.b().b(true);
		ao contentFragment = (ao) fragmentManager.a(R.id.contentView);
		// With no content fragment attached, the NullPointerException skips its title and flag,
		// but the left pane fragment is still updated after the block.
		try {
			actionBar.b().a(contentFragment.b());
			contentFragment.a(true);
		} catch (NullPointerException e) { }
		((ao) fragmentManager.a(R.id.leftPane)).a(false);
	}

	// Updates the action bar and the fragments for an open pane.
	void applyPaneOpenedState() {
		actionBar.b().b(false);
		actionBar.b().a(false);
		ao leftFragment = (ao) fragmentManager.a(R.id.leftPane);
		ao contentFragment = (ao) fragmentManager.a(R.id.contentView);
		// When g() is true, the app name becomes the title, the content fragment gets false and
		// the left fragment true. Otherwise the content fragment's b() becomes the title and the
		// flags are reversed.
		if (slidingPane.g()) {
			actionBar.b().a(getString(R.string.app_name));
			try {
				contentFragment.a(false);
			} catch (NullPointerException e) { }
			try {
				leftFragment.a(true);
			} catch (NullPointerException e) { }
		} else {
			try {
				contentFragment.a(true);
				actionBar.b().a(contentFragment.b());
			} catch (NullPointerException e) { }
			leftFragment.a(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.v(TAG, "fragments=" + this.fragmentManager.f());
	}

	@Override
	public final void onNavigationItemSelected(NavigationItem navigationItem) {
		Log.v(TAG, "item clicked to open " + navigationItem.getFragmentClass());
		aa fragmentTransaction = this.fragmentManager.a();
		// Fragments are tagged with the item title, which is how an existing fragment is found and
		// reused.
		ao currentFragment = (ao) this.fragmentManager.a(R.id.contentView);
		try {
			ao fragment = null;
			// The first selection calls a(...) on the transaction. Later ones call b(...) only
			// when the title differs from the current fragment's b(), so picking the item already
			// shown leaves the content and fragment unchanged.
			if (currentFragment == null) {
				fragment = (ao) navigationItem.getFragmentClass().newInstance();
				fragmentTransaction.a(R.id.contentView, fragment, navigationItem.getTitle());
				fragmentTransaction.e();
			} else {
				if (!currentFragment.b().equals(navigationItem.getTitle())) {
					fragment = (ao) this.fragmentManager.a(navigationItem.getTitle());
					if (fragment == null) {
						fragment = (ao) navigationItem.getFragmentClass().newInstance();
						Log.v(TAG, "created new fragment");
					} else {
						Log.v(TAG, "using old fragment by same tag");
					}
					fragmentTransaction.b(R.id.contentView, fragment, navigationItem.getTitle());
					fragmentTransaction.e();
				}
			}
			// fragment is still null when the item was already shown, so the title is left alone.
			if (!slidingPane.f()) {
				if (fragment != null) {
					this.actionBar.b().a(fragment.b());
				}
			}
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		// getHandler returns null while the view is not attached. The call then throws, and a new
		// Handler posts DelayedPaneRunnable after 1500 ms instead of OpenPaneRunnable after 400
		// ms.
		try {
			slidingPane.getHandler().postDelayed(new OpenPaneRunnable(this), 400);
		} catch (NullPointerException e) {
			new Handler().postDelayed(new DelayedPaneRunnable(this), 1500);
		}
	}
	
	/**
	 * Returns null, after printing the error, if the left pane holds something other than a
	 * LeftSliderPaneFragment.
	 */
	public final LeftSliderPaneFragment getLeftPaneFragment() {
		LeftSliderPaneFragment fragment = null;
		try {
			fragment = (LeftSliderPaneFragment) this.fragmentManager.a(R.id.leftPane);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fragment;
	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		// While f() is false, Back only calls d() on the pane; the activity handles Back normally
		// only once f() is true.
		if (!this.slidingPane.f()) {
			this.slidingPane.d();
		} else {
			super.onBackPressed();
		}
	}
}
