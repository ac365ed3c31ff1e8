/*
 * Builds the navigation pane: an account button at the top and a list of seven fixed entries, each
 * naming the fragment class it opens. An attached activity that implements NavigationListener is
 * kept as listener. On a fresh start, the first entry is clicked programmatically. The selected
 * NavigationItem is saved and restored as a Parcelable. A local "refreshAccountListBR" broadcast,
 * sent by sendRefreshBroadcast, reaches a RefreshReceiver registered in d and unregistered in s.
 */
package com.garnora.internetsms.fragments;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.garnora.internetsms.InternetSMSApplication;
import com.garnora.internetsms.NavigationItem;
import com.garnora.internetsms.R;
import com.garnora.internetsms.models.SMSAccount;
import com.garnora.internetsms.settings.MySettingsProvider;

import java.util.List;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.ao;
import org.holoeverywhere.widget.Button;
import org.holoeverywhere.widget.ListView;

/**
 * Left navigation pane with the account selector and the navigation list.
 */
public class LeftSliderPaneFragment extends ao {

	/** Left side navigation list */
	ListView navigationList;
	Button accountButton;
	android.support.v7.widget.PopupMenu popupMenu;

	@Override
	public final View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_left_pane, container, false);
		
		navigationList = (ListView) view.findViewById(android.R.id.list);
		accountButton = (Button) view.findViewById(R.id.select_account);
		
		// Must run after accountButton is found above, since it writes to that field; it does not
		// depend on the adapter.
		updateAccountButton();
		
		// selectedItem is passed as it stands when the view is built; it is null unless an item
		// was restored or selected earlier.
		navAdapter = new NavigationAdapter(this.Q, selectedItem);
		// Order matters: position 0, the Android Inbox entry, is the one clicked automatically on
		// a fresh start.
		navAdapter.add(new NavigationItem("Android Inbox", R.drawable.ic_action_email_light, AndroidInboxFragment.class));
		navAdapter.add(new NavigationItem("Compose", R.drawable.ic_action_chat_light, NewMessageFragment.class));
		navAdapter.add(new NavigationItem("Outbox", R.drawable.ic_action_save_light, OutboxListFragment.class));
		navAdapter.add(new NavigationItem("Draft", R.drawable.ic_action_save_light, DraftListFragment.class));
		navAdapter.add(new NavigationItem("Sent", 	R.drawable.ic_action_forward_light, SentMessagesFragment.class));
		navAdapter.add(new NavigationItem("Today's Birthdays", R.drawable.ic_action_event_light, BirthdayListFragment.class));
		navAdapter.add(new NavigationItem("Settings", R.drawable.ic_action_settings_light, AccountsPreferenceFragment.class));
		
		
		navigationList.setAdapter(navAdapter);
		navigationList.setOnItemClickListener(new NavigationItemClickListener(this));
		
        return view;
	}
	/**
	 * This is the listener interface for messages sent
	 * from this fragment to its callback.
	 */
	NavigationListener listener;
	/**
	 * Highlight the selected item in the list view
	 * @param item
	 */
	public final void selectItem(final NavigationItem item){
		// The one-argument form always passes false for isNavigationClick.
		selectItem(item, false);
	}
	
	public final void selectItem(final NavigationItem item, boolean isNavigationClick) { 
		// Kept in step with the adapter, so the saved-state bundle stores the same item the
		// adapter highlights.
		selectedItem = item;
		navAdapter.setSelectedItem(selectedItem, isNavigationClick);
	}

	NavigationAdapter navAdapter;

	private NavigationItem selectedItem;
	
	@Override
	public final void a(org.holoeverywhere.app.a activity) {
		super.a(activity);
		// The guarded cast leaves listener null for other activities, and in that case the
		// automatic first-entry click is skipped.
		if (activity instanceof NavigationListener)
			listener = (NavigationListener) activity;
	}

	@Override
	public final void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);

		if (savedInstanceState != null) {
			// Reads the key that g writes.
			selectedItem = (NavigationItem) savedInstanceState.getParcelable("currentNavigationItem");
			Log.v("LeftSliderPaneFragment", "savedInstanceState is " + savedInstanceState);
			Log.v("LeftSliderPaneFragment", "nav item: " + selectedItem.getTitle());
		} else {
			Log.v("LeftSliderPaneFragment", "savedInstanceState is NULL");
		}
		
		Log.v("LeftSliderPaneFragment", "onCreate");

		// The action string must match sendRefreshBroadcast, and the application context's
		// LocalBroadcastManager is used here and in s, so registration and unregistration hit the
		// same instance.
		IntentFilter filter = new IntentFilter("refreshAccountListBR");
		LocalBroadcastManager.getInstance(H().getApplicationContext()).registerReceiver(accountReceiver, filter);
	}

	@Override
	public final void e(Bundle savedInstanceState) {
		super.e(savedInstanceState);
		
		// on first creation open the first navigation entry
		if (savedInstanceState == null) {
			// The automatic click goes through the list's item click listener, so the first screen
			// opens by the same path as a tap; it needs a listener and a non-empty adapter.
			if (listener != null){
				if (navAdapter != null)
					if (navAdapter.getCount() > 0)
						navigationList.performItemClick(navigationList, 0, 0);
						
			}
		}
		
	}

	@Override
	public final void g(Bundle outState) {
		super.g(outState);
		// Stored so the highlighted entry survives recreation and is read back in d.
		outState.putParcelable("currentNavigationItem", selectedItem);
	}

	@Override
	public final void n() {
		super.n();
		Log.v("LeftSliderPaneFragment", "onStart");
	}
	
	@Override
	public final void o() {
		super.o();
		Log.v("LeftSliderPaneFragment", "onResume");
	}
	@Override
	public final void p() {
		super.p();
		Log.v("LeftSliderPaneFragment", "onPause");
	}
	@Override
	public final void q() {
		super.q();
		Log.v("LeftSliderPaneFragment", "onStop");
	}
	@Override
	public final void s() {
		super.s();
		Log.v("LeftSliderPaneFragment", "onDestroy");
		// Pairs with the registration in d, so the receiver does not outlive the fragment.
		LocalBroadcastManager.getInstance(H().getApplicationContext()).unregisterReceiver(accountReceiver);
	}

	public final void updateAccountButton() {
		
		// With at least one stored account, the button opens an account menu over all accounts;
		// with zero accounts it offers to add one instead.
		if (InternetSMSApplication.getDaoSession().getSMSAccountDao().count() > 0) {
		
			List<SMSAccount> accounts = MySettingsProvider.getInstance().getSMSAccounts();
			// When the count is above zero, a default account must exist, because its alias is
			// used directly.
			SMSAccount activeAccount = MySettingsProvider.getDefaultSMSAccount();
			
			accountButton.setText(activeAccount.getAlias());
			accountButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_accounts_light, 0, R.drawable.ic_action_expand_light, 0);
			accountButton.setOnClickListener(new AccountMenuClickListener(this, accounts));

		} else {
			accountButton.setText("Add SMS Account");
			accountButton.setOnClickListener(new AddAccountButtonClickListener(this));
			accountButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_accounts_light, 0, 0, 0);
		}
		
	}
	
	/**
	 * Created once at field initialisation, so the same instance is registered and later
	 * unregistered.
	 */
	private BroadcastReceiver accountReceiver = new RefreshReceiver(this);
	
	/**
	 * Static so code without a fragment reference can ask every registered pane to refresh; it
	 * uses the application context, matching the registration.
	 */
	public final static void sendRefreshBroadcast() {
		
		Intent i = new Intent("refreshAccountListBR");
		LocalBroadcastManager local = LocalBroadcastManager.getInstance(InternetSMSApplication.getInstance().getApplicationContext());
		
		local.sendBroadcast(i);
	}
	
	/**
	 * @return the navAdapter
	 */
	public final NavigationAdapter getNavAdapter() {
		return navAdapter;
	}
}
