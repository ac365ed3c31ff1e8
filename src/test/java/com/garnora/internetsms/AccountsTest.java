/*
 * Robolectric tests of SMS account handling across MainActivity's side pane, AddSMSAccountActivity
 * and the settings list, all backed by MySettingsProvider and the DAO session. They cover
 * importing legacy accounts from the "accounts" preference, choosing the default account from a
 * popup, adding, editing and deleting through the form, falling back when the stored default is
 * unusable, and reloading the settings list after a result. Main-looper work is drained with idle
 * after each UI step so asserts see its effects. Gateway ordinals 0, 1 and 2 each have their own
 * label, and settings titles join alias and label.
 */
package com.garnora.internetsms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.AutoCompleteTextView;
import android.widget.CursorAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.internal.view.menu.MenuItemImpl;
import com.garnora.internetsms.models.SMSAccount;
import com.garnora.internetsms.models.SenderID;
import com.garnora.internetsms.settings.MySettingsProvider;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
	/**
	 * Same action that AddAccountButtonClickListener puts on its intent, so the started intents
	 * can be matched against it.
	 */
	private static final String ADD_ACTION = "com.garnora.internetsms.AddSMSAccountActivity";

	@Before
	public void setUp() throws Exception {
		// Runs before each test, ahead of every helper that reaches MySettingsProvider or the DAO
		// session.
		AppStart.registerProviders();
	}

	private static MainActivity startMain() throws Exception {
		// Services start before the activity is built; setup then drives it to resumed and idle
		// runs the work it posted.
		AppStart.startServices(RuntimeEnvironment.getApplication());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static SharedPreferences preferences() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static TextView view(Activity activity, int id) {
		return (TextView) activity.findViewById(id);
	}

	/**
	 * Persists right away; later tests read getId from the returned object, so addAccount must
	 * fill in the id.
	 */
	private static SMSAccount account(String alias, int gateway) {
		SMSAccount account = new SMSAccount();
		account.setAlias(alias);
		account.setGateway(gateway);
		account.setUsername(alias + "-user");
		account.setPassword("secret");
		MySettingsProvider.getInstance().addAccount(account);
		return account;
	}

	private static AddSMSAccountActivity openForm(Intent intent) {
		// An action-only intent names no class, so the component is set before Robolectric builds
		// the form from it.
		intent.setClassName(RuntimeEnvironment.getApplication(), AddSMSAccountActivity.class.getName());
		AddSMSAccountActivity activity = Robolectric.buildActivity(AddSMSAccountActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	private static void fill(AddSMSAccountActivity form, String name, String user, String password, String senderId) {
		view(form, R.id.name).setText(name);
		view(form, R.id.username).setText(user);
		view(form, R.id.password).setText(password);
		view(form, R.id.senderId).setText(senderId);
	}

	/** Clicks the button and waits for the save task to end. */
	private static void click(AddSMSAccountActivity form, int button) throws InterruptedException {
		form.findViewById(button).performClick();
		// Polls up to 500 times 10 ms, about 5 s, while form.saveTask is set, idling each time so
		// main-looper work runs between checks.
		for (int i = 0; i < 500 && form.saveTask != null; i++) {
			Thread.sleep(10);
			idle();
		}
		idle();
	}

	private static List<SMSAccount> accounts() {
		return MySettingsProvider.getInstance().getSMSAccounts();
	}

	@Test
	public void legacyAccountsAreImportedOnFirstStartAndShownInThePane() throws Exception {
		// Two legacy accounts share the first sender: both imported rows get the same senderIDId,
		// and gateway name MYTXTBOX becomes ordinal 1.
		preferences().edit().putString("accounts", "["
				+ "{\"accountName\":\"Office\",\"accountUser\":\"cid\",\"accountPassword\":\"pw\",\"senderID\":[\"GARNORA\",\"OTHER\"],\"gateway\":\"MYTXTBOX\"},"
				+ "{\"accountName\":\"Bulk\",\"accountUser\":\"bu\",\"accountPassword\":\"bp\",\"senderID\":[\"GARNORA\"],\"gateway\":\"BULKSMS\"}]").commit();
		MainActivity main = startMain();
		List<SMSAccount> accounts = accounts();
		assertEquals(2, accounts.size());
		assertEquals("Office", accounts.get(0).getAlias());
		assertEquals(1, accounts.get(0).getGateway());
		assertEquals("cid", accounts.get(0).getUsername());
		assertEquals("GARNORA", accounts.get(0).getSenderID().getSenderId());
		assertEquals(accounts.get(0).getSenderIDId(), accounts.get(1).getSenderIDId());
		// The pane shows the first imported account, Office.
		assertEquals("Office", view(main, R.id.select_account).getText().toString());
	}

	@Test
	public void legacyImportTurnedOffImportsNothing() throws Exception {
		// Setting importLegacyAccounts to false skips the import even though "accounts" holds
		// data.
		preferences().edit().putBoolean("importLegacyAccounts", false)
				.putString("accounts", "[{\"accountName\":\"Office\",\"accountUser\":\"u\",\"accountPassword\":\"p\",\"gateway\":\"IYAM\"}]").commit();
		MainActivity main = startMain();
		assertTrue(accounts().isEmpty());
		// The selector falls back to this label when there are no accounts.
		assertEquals("Add SMS Account", view(main, R.id.select_account).getText().toString());
	}

	@Test
	public void accountPopupChecksTheDefaultAndChoosingOneMakesItTheDefault() throws Exception {
		account("Home", 0);
		MySettingsProvider.setDefaultSMSAccount(account("Office", 2));
		MainActivity main = startMain();
		TextView selector = view(main, R.id.select_account);
		assertEquals("Office", selector.getText().toString());
		selector.performClick();
		// Items follow storage order and only the default, Office, is checked; invoking Home both
		// relabels the selector and stores Home as the default.
		Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
		assertEquals(2, menu.size());
		assertEquals("Home", menu.getItem(0).getTitle().toString());
		assertFalse(menu.getItem(0).isChecked());
		assertTrue(menu.getItem(1).isChecked());
		((MenuItemImpl) menu.getItem(0)).invoke();
		assertEquals("Home", selector.getText().toString());
		assertEquals("Home", MySettingsProvider.getDefaultSMSAccount().getAlias());
	}

	@Test
	public void addingAnAccountFromThePaneStoresItAndRefreshesThePane() throws Exception {
		SenderID stored = new SenderID();
		stored.setSenderId("GARNORA");
		// Pre-stored so the sender id field has a completion to offer and the saved account can be
		// checked to reuse this row.
		InternetSMSApplication.getDaoSession().getSenderIDDao().insert(stored);
		MainActivity main = startMain();
		assertEquals("Add SMS Account", view(main, R.id.select_account).getText().toString());
		main.findViewById(R.id.select_account).performClick();
		IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(ADD_ACTION, started.intent.getAction());
		// The pane starts the form for a result with request code 1 when there is no account to
		// select.
		assertEquals(1, started.requestCode);
		AddSMSAccountActivity form = openForm(started.intent);

		Spinner gateways = (Spinner) form.findViewById(R.id.smsGateways);
		String[] labels = {"IYam.mobi", "MyTXTBox.com", "bulksms.vms"};
		String[] userHints = {"API Key", "Client ID", "Username"};
		// For each gateway position the row label and username hint change, and the sender id
		// field is disabled only for position 2.
		for (int i = 2; i >= 0; i--) {
			TextView row = (TextView) gateways.getAdapter().getView(i, null, gateways).findViewById(android.R.id.text1);
			assertEquals(labels[i], row.getText().toString());
			gateways.setSelection(i);
			idle();
			assertEquals(userHints[i], view(form, R.id.username).getHint().toString());
			assertEquals(i != 2, view(form, R.id.senderId).isEnabled());
		}

		gateways.setSelection(1);
		idle();
		AutoCompleteTextView senderId = (AutoCompleteTextView) form.findViewById(R.id.senderId);
		CursorAdapter completions = (CursorAdapter) senderId.getAdapter();
		// The sender id typed is the first completion, the pre-stored sender row, converted back
		// to text.
		fill(form, "Office", "cid", "secret", completions.convertToString((android.database.Cursor) completions.getItem(0)).toString());
		click(form, R.id.add_button);
		assertTrue(form.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		Intent result = shadowOf(form).getResultIntent();
		// The result carries action "add" and the new account's id as sms_account.
		assertEquals("add", result.getStringExtra("action"));
		SMSAccount saved = accounts().get(0);
		assertEquals(saved.getId().longValue(), result.getLongExtra("sms_account", 0));
		assertEquals(1, saved.getGateway());
		assertEquals("cid", saved.getUsername());
		// The account points at the existing sender row rather than a new one.
		assertEquals(stored.getId(), saved.getSenderIDId());
		// The pane refreshed after the form finished and now shows the new account.
		assertEquals("Office", view(main, R.id.select_account).getText().toString());
	}

	@Test
	public void saveMarksEmptyRequiredFieldsAndRefusesAUsedName() throws Exception {
		startMain();
		account("Office", 0);
		AddSMSAccountActivity form = openForm(new Intent(ADD_ACTION));
		// Empty name and password get field errors while the filled username does not, and the
		// form stays open.
		fill(form, "", "cid", "", "ME");
		click(form, R.id.add_button);
		assertNotNull(view(form, R.id.name).getError());
		assertNotNull(view(form, R.id.password).getError());
		assertNull(view(form, R.id.username).getError());
		assertFalse(form.isFinishing());

		fill(form, "Office", "cid", "pw", "ME");
		click(form, R.id.add_button);
		// A used alias is refused with a toast and no row is added, leaving one account.
		assertEquals("The account name Office is already used", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		assertEquals(1, accounts().size());
	}

	@Test
	public void editModeSavesChangesAndDeletesAllButTheDefaultAccount() throws Exception {
		startMain();
		SMSAccount home = account("Home", 0);
		SMSAccount office = account("Office", 1);
		MySettingsProvider.setDefaultSMSAccount(home);
		// Edit mode loads the account by its id extra; the name is shown but cannot be changed.
		AddSMSAccountActivity form = openForm(new Intent(ADD_ACTION).putExtra("editMode", true).putExtra("id", home.getId()));
		assertEquals("Home", view(form, R.id.name).getText().toString());
		assertFalse(view(form, R.id.name).isEnabled());
		assertEquals("Home-user", view(form, R.id.username).getText().toString());
		view(form, R.id.senderId).setText("ME");
		click(form, R.id.delete_button);
		// Deleting the default is refused with a toast and both accounts remain.
		assertEquals("The default account cannot be removed", ShadowToast.getTextOfLatestToast());
		assertEquals(2, accounts().size());
		view(form, R.id.username).setText("new-user");
		click(form, R.id.add_button);
		assertTrue(form.isFinishing());
		// Saving updates Home's username in the store.
		assertEquals("new-user", accounts().get(0).getUsername());

		form = openForm(new Intent(ADD_ACTION).putExtra("editMode", true).putExtra("id", office.getId()));
		// The spinner opens on the stored gateway, here 1.
		assertEquals(1, ((Spinner) form.findViewById(R.id.smsGateways)).getSelectedItemPosition());
		view(form, R.id.senderId).setText("ME");
		click(form, R.id.delete_button);
		// Deleting a non-default account returns action "delete" and removes its row.
		assertEquals("delete", shadowOf(form).getResultIntent().getStringExtra("action"));
		assertEquals(1, accounts().size());
	}

	@Test
	public void defaultFallsBackToTheFirstAccountWhenTheStoredIdIsGoneOrUnreadable() throws Exception {
		account("Home", 0);
		account("Office", 0);
		preferences().edit().putLong("default_account", 99).commit();
		MainActivity main = startMain();
		// The stored default id 99 matches no account, so the first account, Home, is shown.
		assertEquals("Home", view(main, R.id.select_account).getText().toString());
		// Stored as a string, the value cannot be read as a long; the getter falls back to Home
		// and removes the key.
		preferences().edit().putString("default_account", "2").commit();
		assertEquals("Home", MySettingsProvider.getDefaultSMSAccount().getAlias());
		assertFalse(preferences().contains("default_account"));
	}

	@Test
	public void settingsListsAccountsOpensAddAndEditAndReloadsOnResult() throws Exception {
		long homeId = account("Home", 0).getId();
		MainActivity main = startMain();
		ListView navigation = (ListView) main.findViewById(R.id.leftPane).findViewById(android.R.id.list);
		// Navigation row 6 opens the settings screen in contentView.
		navigation.performItemClick(navigation, 6, 6);
		idle();
		ListView list = (ListView) main.findViewById(R.id.contentView).findViewById(android.R.id.list);
		// Row 0 is the add entry, then one row per account, titled with alias and gateway label
		// and with the username as summary.
		assertEquals(2, list.getAdapter().getCount());
		Preference home = (Preference) list.getAdapter().getItem(1);
		assertEquals("Home - IYam.mobi", home.getTitle().toString());
		assertEquals("Home-user", home.getSummary().toString());

		// Row 1 starts the form in edit mode for Home's id; row 0 starts it without an editMode
		// extra.
		list.performItemClick(list, 1, 1);
		IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(ADD_ACTION, edit.intent.getAction());
		assertTrue(edit.intent.getBooleanExtra("editMode", false));
		assertEquals(homeId, edit.intent.getLongExtra("id", 0));
		list.performItemClick(list, 0, 0);
		IntentForResult add = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(ADD_ACTION, add.intent.getAction());
		assertFalse(add.intent.hasExtra("editMode"));

		account("Office", 2);
		// A cancelled result leaves the list at two rows though Office was stored meanwhile, while
		// an OK result reloads it to three.
		shadowOf(main).receiveResult(add.intent, Activity.RESULT_CANCELED, null);
		assertEquals(2, list.getAdapter().getCount());
		shadowOf(main).receiveResult(add.intent, Activity.RESULT_OK, new Intent());
		idle();
		ListAdapter reloaded = list.getAdapter();
		assertEquals(3, reloaded.getCount());
		assertEquals("Office - bulksms.vms", ((Preference) reloaded.getItem(2)).getTitle().toString());
	}
}
