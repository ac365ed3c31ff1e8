/*
 * Form screen for creating, editing or deleting an SMS account. onCreate finds the inputs, fills
 * the sender-ID autocomplete from every stored SENDER_ID row, fills the gateway spinner, and loads
 * the account named by the "id" extra when the "editMode" extra is true. Choosing a gateway calls
 * applyGatewayFields to change the hints and to enable or disable the sender ID. The save and
 * delete listeners call submit, which copies the fields into alias, username, password, senderId
 * and gatewayPosition. SaveAccountTask reads those fields, so they must be set before the task
 * starts.
 */
package com.garnora.internetsms;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.v;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import com.garnora.internetsms.models.SMSAccount;
import com.garnora.internetsms.models.SenderIDDao;
import com.garnora.internetsms.settings.SMSGateway;

import org.holoeverywhere.widget.AutoCompleteTextView;
import org.holoeverywhere.widget.Button;
import org.holoeverywhere.widget.EditText;
import org.holoeverywhere.widget.Spinner;

public class AddSMSAccountActivity extends org.holoeverywhere.app.a {

	private EditText nameInput;
	private AutoCompleteTextView senderIdInput;
	private EditText passwordInput;
	private EditText usernameInput;
	private Spinner gatewaySpinner;
	private Button addButton;
	private Button deleteButton;

	/**
	 * Non-null while a save runs, so submit ignores more clicks until SaveAccountTask sets it back
	 * to null in onPostExecute or onCancelled.
	 */
	SaveAccountTask saveTask = null;
	/**
	 * Id sent to SaveAccountTask. It stays 0 for a new account, and the add action never reads it.
	 */
	private long accountId = 0;
	long editAccountId = -1;
	boolean editMode = false;
	
	/**
	 * Form values taken by submit and read by SaveAccountTask on its background thread. senderId
	 * is null when the sender ID input is disabled.
	 */
	String alias, username, password, senderId;
	int gatewayPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_sms_account);

		// Edit mode overwrites this below before it is copied into the username input.
		username = "";

		usernameInput = ((EditText) findViewById(R.id.username));
		passwordInput = ((EditText) findViewById(R.id.password));
		senderIdInput = ((AutoCompleteTextView) findViewById(R.id.senderId));
		nameInput = ((EditText) findViewById(R.id.name));
		addButton = (Button) findViewById(R.id.add_button);
		deleteButton = (Button) findViewById(R.id.delete_button);
		gatewaySpinner = (Spinner) findViewById(R.id.smsGateways);

		String[] cols = {SenderIDDao.Properties.SenderId.columnName};
		int[] to = {android.R.id.text1};
		SenderIDDao dao = InternetSMSApplication.getDaoSession().getSenderIDDao();
		// Selects every column of every SENDER_ID row, with no filter or order;
		// startManagingCursor ties the cursor to the activity's lifecycle.
		Cursor cursor = InternetSMSApplication.getDaoSession().getDatabase().query("SENDER_ID", dao.getAllColumns(), null, null, null, null, null, null);
		startManagingCursor(cursor);
		// The SenderId column is mapped to text1, and SenderIdCursorBinder, which reads that same
		// column, is given to the adapter.
		v adapter = new v(this, cursor, cols, to);
		adapter.a(new SenderIdCursorBinder(this));
		senderIdInput.setAdapter(adapter);
		
		SMSGateway[] gateways = SMSGateway.values();
		GatewayAdapter spinnerAdapter = new GatewayAdapter(this, this, gateways);
		gatewaySpinner.setAdapter(spinnerAdapter);
		// Sets the hints for the first gateway, the spinner's starting position, before any
		// selection event arrives.
		applyGatewayFields(gateways[0]);

		Intent myIntent = getIntent();
        if (myIntent.getBooleanExtra("editMode", false)) {
      	    setTitle(getString(R.string.edit_sms_account));
    		editMode = true;
        
    		// Falls back to id 0 when the extra is absent.
    		this.editAccountId = getIntent().getLongExtra("id", 0);
    		this.accountId = this.editAccountId;
    		SMSAccount account = InternetSMSApplication.getDaoSession().getSMSAccountDao().load(editAccountId);
    		username = account.getUsername();
    		passwordInput.setText(account.getPassword());
    		nameInput.setText(account.getAlias());
    		// The alias cannot be changed while editing.
    		nameInput.setEnabled(false);
    		// The stored gateway number works as a spinner position because the spinner lists
    		// SMSGateway.values() in order and SaveAccountTask stores the ordinal.
    		gatewaySpinner.setSelection(account.getGateway());
    		// An account with no stored sender ID leaves the field empty; the exception is printed
    		// and setup goes on.
    		try {
    			senderIdInput.setText(account.getSenderID().getSenderId());
    		} catch (IndexOutOfBoundsException ex) {
       			ex.printStackTrace();
    		} catch (NullPointerException ex) {
    			ex.printStackTrace();
    		}
        }
		usernameInput.setText(username);

		// Registered after the edit-mode selection has been made.
		gatewaySpinner.setOnItemSelectedListener(new GatewaySelectionListener(this, gateways));

		if (editMode) {
			addButton.setText(getString(R.string.edit_account));
			deleteButton.setVisibility(View.VISIBLE);
			deleteButton.setOnClickListener(new DeleteClickListener(this));
		}

		addButton.setOnClickListener(new SaveClickListener(this));
	}

	/**
	 * BULKSMS disables the sender ID, which makes submit store a null senderId. Any other constant
	 * leaves the hints as they were.
	 */
	final void applyGatewayFields(SMSGateway gateway) {
		switch (gateway) {
		case IYAM:
			usernameInput.setHint(getString(R.string.api_key));
			passwordInput.setHint(getString(R.string.password));
			senderIdInput.setEnabled(true);
			senderIdInput.setHint(getString(R.string.sender_id));
			break;
		case MYTXTBOX:
			usernameInput.setHint(getString(R.string.client_id));
			passwordInput.setHint(getString(R.string.client_secret));
			senderIdInput.setEnabled(true);
			senderIdInput.setHint(getString(R.string.sender_id));
			break;
		case BULKSMS:
			usernameInput.setHint(getString(R.string.username));
			passwordInput.setHint(getString(R.string.password));
			senderIdInput.setEnabled(false);
			senderIdInput.setHint(getString(R.string.not_applicable));
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	/**
	 * action is "add", "edit" or "delete". A call while a task is running does nothing.
	 */
	public final void submit(String action) {
		if (saveTask != null) {
			return;
		}

		// Reset errors.
		usernameInput.setError(null);
		passwordInput.setError(null);

		// Store values at the time of the submit.
		alias = nameInput.getText().toString();
		username = usernameInput.getText().toString();
		password = passwordInput.getText().toString();
		gatewayPosition = gatewaySpinner.getSelectedItemPosition();
		
		// A disabled sender ID becomes null, so it is neither checked nor saved.
		if (senderIdInput.isEnabled()) {
			senderId = senderIdInput.getText().toString();
		} else {
			senderId = null;
		}
	
		// Each failed check overwrites focusView, so focus goes to the last failing field. For
		// example, if name and username are both empty, the username input gets focus.
		boolean cancel = false;
		View focusView = null;

		// Check for a name.
		if (TextUtils.isEmpty(alias)) {
			nameInput.setError(getString(R.string.error_field_required));
			focusView = nameInput;
			cancel = true;
		}

		if (TextUtils.isEmpty(password)) {
			passwordInput.setError(getString(R.string.error_field_required));
			focusView = passwordInput;
			cancel = true;
		}

		if (TextUtils.isEmpty(username)) {
			usernameInput.setError(getString(R.string.error_field_required));
			focusView = usernameInput;
			cancel = true;
		}

		if (senderId != null) {
			if (TextUtils.isEmpty(senderId)) {
				senderIdInput.setError(getString(R.string.error_field_required));
				focusView = senderIdInput;
				cancel = true;
			}
		}

		if (cancel) {
			// There was an error; focus a form field with an error.
			focusView.requestFocus();
		} else {
			// Kick off a background task to save the account.
			saveTask = new SaveAccountTask(this);
			// Both values are passed as strings; SaveAccountTask parses the id back to a long.
			saveTask.execute(action, String.valueOf(this.accountId));
		}

	}
}
