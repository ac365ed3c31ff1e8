/*
 * doInBackground reads the form values that AddSMSAccountActivity.submit stored on the activity.
 * It builds or loads the SMSAccount, links a sender ID and passes the account to
 * MySettingsProvider. onPostExecute clears the activity's saveTask so another submit can run. On
 * success it returns the account id and action as the activity result, sends the refresh broadcast
 * and finishes the activity.
 */
package com.garnora.internetsms;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteConstraintException;
import android.os.AsyncTask;
import android.os.Bundle;

import com.garnora.internetsms.fragments.LeftSliderPaneFragment;
import com.garnora.internetsms.models.SMSAccount;
import com.garnora.internetsms.models.SenderID;
import com.garnora.internetsms.models.SenderIDDao;
import com.garnora.internetsms.settings.MySettingsProvider;
import com.garnora.internetsms.settings.SMSGateway;

/**
 * Adds, edits or deletes an SMS account in the background.
 */
public final class SaveAccountTask extends AsyncTask<String, Void, Boolean> {

	final AddSMSAccountActivity activity;
	/**
	 * Parsed from the second parameter; only edit and delete use it to load the account.
	 */
	long accountId;
	String action;
	SMSAccount account;
	
	public SaveAccountTask(AddSMSAccountActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * params[0] is the action and params[1] the account id as a decimal string, as submit passes
	 * them. For delete, the form values are also copied onto the loaded account before it is
	 * deleted.
	 */
	private Boolean runAccountAction(String... params) {
		this.action = params[0];
		this.accountId = Long.valueOf(params[1]);
		if (this.action.equals("add")) {
			account = new SMSAccount();
		} else if (this.action.equals("edit") || this.action.equals("delete")) {
			account = InternetSMSApplication.getDaoSession().getSMSAccountDao().load(this.accountId);
		}
		// The spinner position is used as an index into values(), so the number stored is that
		// constant's ordinal.
		account.setGateway(SMSGateway.values()[this.activity.gatewayPosition].ordinal());
		account.setAlias(this.activity.alias);
		account.setUsername(this.activity.username);
		account.setPassword(this.activity.password);
		if (this.activity.senderId != null) {
			SenderID senderId = new SenderID();
			senderId.setSenderId(this.activity.senderId);
			boolean insertSuccess = false;
			// A new row id above zero counts as success. A value that is already stored throws the
			// constraint exception and is looked up instead. If the lookup is empty, the account
			// keeps whatever sender ID it already had.
			try {
				insertSuccess = InternetSMSApplication.getDaoSession().getSenderIDDao().insert(senderId) > 0;
			} catch (SQLiteConstraintException se) {
				// The sender id already exists; reuse the stored one.
				try {
					senderId = InternetSMSApplication.getDaoSession().getSenderIDDao().queryRaw("WHERE " + SenderIDDao.Properties.SenderId.columnName + " = ?", this.activity.senderId).get(0);
					insertSuccess = true;
				} catch (IndexOutOfBoundsException ioobe) {}
			} finally {
				if (insertSuccess) {
					account.setSenderID(senderId);
				}
			}
		}

		// Returns the provider's result for the chosen add, edit or delete call.
		return (this.action.equals("add") ? MySettingsProvider.getInstance().addAccount(account)
				: (this.action.equals("edit") ? MySettingsProvider.getInstance().editAccount(account)
						: (this.action.equals("delete") ? MySettingsProvider.getInstance().deleteAccount(account) : 
							false)));
	}
	
	@Override
	protected final Boolean doInBackground(String... params) {
		return this.runAccountAction(params);
	}

	@Override
	protected final void onCancelled() {
		// Clears the activity's running-task marker so the form can be submitted again.
		this.activity.saveTask = null;
	}

	@Override
	protected final void onPostExecute(final Boolean success) {
		activity.saveTask = null;

		// On failure the activity stays open with its fields intact, and because saveTask was
		// cleared the user can submit again.
		if (success) {
			Intent intent = new Intent();
			Bundle extras = new Bundle();
			extras.putLong("sms_account", this.account.getId());
			extras.putString("action", this.action);
			intent.putExtras(extras);
			this.activity.setResult(Activity.RESULT_OK, intent);
			// The left pane is asked to refresh before the activity finishes.
			LeftSliderPaneFragment.sendRefreshBroadcast();
			activity.finish();
		}
	}
}
