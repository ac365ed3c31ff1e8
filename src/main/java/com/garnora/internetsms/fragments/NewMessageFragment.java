/*
 * Drives a compose screen where recipients are typed with contact autocompletion or added from a
 * contact or group picker. The body's length drives a counter view, and sending hands both fields
 * to TransportService with the default SMS account. A draft InternetSMSMessage comes from the
 * arguments or saved state into the fields, is written to the database when s() runs with
 * non-blank fields, and is dropped once sent. o() binds the service and registers
 * responseReceiver, and p() undoes both, so the two calls must come in pairs.
 */
package com.garnora.internetsms.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.galteza.library.fragments.ButtonType;
import com.galteza.library.fragments.MyDialogFragment;
import com.galteza.library.fragments.MyDialogFragment.MyDialogFragmentButton;
import com.galteza.library.network.NetworkTasks;
import com.galteza.library.network.SessionClient;
import com.galteza.library.tasks.GenericTask;
import com.garnora.internetsms.InternetSMSApplication;
import com.garnora.internetsms.R;
import com.garnora.internetsms.models.InternetSMSMessage;
import com.garnora.internetsms.recipient.Recipient;
import com.garnora.internetsms.services.TransportService;
import com.garnora.internetsms.settings.MySettingsProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.ao;
import org.holoeverywhere.widget.EditText;
import org.holoeverywhere.widget.MultiAutoCompleteTextView;
import org.holoeverywhere.widget.TextView;
import org.holoeverywhere.widget.Toast;

public class NewMessageFragment extends ao implements TextWatcher {
    /**
     * Columns fetched for every phone row in the cursor handed to ContactSearchAdapter; the rows
     * are sorted by display name.
     */
    static final String[] CONTACT_PROJECTION = {ContactsContract.CommonDataKinds.Phone._ID,
            ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.TYPE,
            ContactsContract.CommonDataKinds.Phone.NUMBER};
    static final String TAG = NewMessageFragment.class.getSimpleName();
    /**
     * Replaced in each d() call, so it names the latest fragment while still letting an old one be
     * collected.
     */
    static WeakReference<NewMessageFragment> instance;
    /**
     * Static, so the count is shared by all instances and survives recreation; sendMessage passes
     * the current value and then increments it, so the first send gets 0.
     */
    public static int messageCounter = 0;
    static boolean initialized;
    EditText messageField;
    MultiAutoCompleteTextView recipientsField;
    /**
     * Written under "recipients" by g() and read back in the view method when the saved state
     * holds that key.
     */
    private ArrayList<Recipient> recipients = new ArrayList<Recipient>();
    /**
     * Points at a Handler on the main looper, made afresh in d(); being weak, it can read null
     * after collection.
     */
    static WeakReference<Handler> handlerRef = null;
    TextView counterView;
    TransportService transportService;
    private Menu menu;
    /**
     * Read from the "data" argument or the "message" saved-state key in d(), shown in the fields
     * by the view method, persisted in s(), and set to null after a send so the next save inserts
     * a new row.
     */
    private InternetSMSMessage draft;

    /**
     * The same object is bound in o() and unbound in p(); unbindService needs the connection that
     * was bound.
     */
    ServiceConnection serviceConnection = new ServiceConnectionImpl(this);

    /**
     * Packs title, text and two buttons into a Bundle for the dialog; both buttons name
     * AddAccountDialogCallback, so that class receives either choice.
     */
    public static void showNoAccountDialog(ao fragment) {
        MyDialogFragment frag = new MyDialogFragment();
        Bundle b = new Bundle();
        b.putString("title", "Notice");
        b.putString("message", "Cannot send message! You have not created any SMS account.");
        ArrayList<MyDialogFragmentButton> buttons = new ArrayList<MyDialogFragmentButton>();
        buttons.add(new MyDialogFragmentButton(ButtonType.POSITIVE, "Add SMS Account", AddAccountDialogCallback.class));
        buttons.add(new MyDialogFragmentButton(ButtonType.NEGATIVE, "OK", AddAccountDialogCallback.class));
        b.putParcelableArrayList("buttons", buttons);
        frag.b(b);
        frag.a(fragment.g(), null);
    }

    final void sendMessage() {
        // Nothing happens unless both the body and the recipient field are non-empty.
        if (!TextUtils.isEmpty(messageField.getText())
                && !TextUtils.isEmpty(recipientsField.getText())) {
            // Any NullPointerException in the block, such as calling getId when no default account
            // is returned, shows the no-account dialog instead, leaving the draft and text as they
            // were.
            try {
                long defaultAccountId = MySettingsProvider.getDefaultSMSAccount().getId();
                // Passes the raw comma-separated recipient text, the body, the account id, the
                // counter value before increment, and the draft's id or 0 when there is no draft.
                transportService.sendToNumbers(recipientsField.getText().toString(), messageField
                                .getText().toString(), defaultAccountId, messageCounter++,
                        draft != null ? draft.getId() : 0);
                // Cleared after the hand-off, so the recipients stay in place but a later save
                // starts a new draft row instead of updating the sent one.
                draft = null;
                messageField.setText("");
            } catch (NullPointerException ex) {
                showNoAccountDialog(this);
            }
        }
    }

    // Builds the compose view and wires the contact autocompletion
    @Override
    public final View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_new_message, container, false);
        messageField = (EditText) v.findViewById(R.id.message);
        recipientsField = (MultiAutoCompleteTextView) v.findViewById(R.id.multiAutoCompleteTextView1);
        counterView = (TextView) v.findViewById(R.id.counter);
        // With no saved state, runs the counter once for the initial text so its visibility is
        // right before any typing.
        if (savedInstanceState == null) {
            afterTextChanged(messageField.getText());
        }
        if (savedInstanceState == null && draft != null) {
            messageField.setText(draft.getBody());
            afterTextChanged(messageField.getText());
            // Stored addresses may end with a comma; "a,b," becomes "a, b" here.
            recipientsField.setText(draft.getAddress().replaceAll(",$", "").replaceAll(",", ", "));
            messageField.requestFocus();
            // Puts the caret after the last character of the prefilled body.
            messageField.setSelection(messageField.getText().toString().length());
        }
        // Registered after the draft prefill, which sets the counter for the draft body itself.
        messageField.addTextChangedListener(this);

        // State saved by g() replaces the initial empty list.
        if (savedInstanceState != null && savedInstanceState.containsKey("recipients")) {
            Log.v(TAG, "this is what i want");
            recipients = savedInstanceState.getParcelableArrayList("recipients");
        }
        // Queries every phone row, sorted by display name, and hands the open cursor to the
        // adapter that the recipient field uses for suggestions.
        ContentResolver cr = Q.getContentResolver();
        Cursor contactCursor = cr.query(Phone.CONTENT_URI, CONTACT_PROJECTION, null, null,
                Contacts.DISPLAY_NAME + " ASC");
        ContactSearchAdapter adapter = new ContactSearchAdapter(Q, contactCursor);
        recipientsField.setAdapter(adapter);
        // Splits the field at commas, the same separator written when a picked number or a draft
        // address is put into it.
        recipientsField.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());

        final View sendBtn = v.findViewById(R.id.sendBtn);
        sendBtn.setOnClickListener(new SendButtonClickListener(this));
        return v;
    }

    // Handles the picked contact (1) or contact group (2)
    @Override
    public final void a(int requestCode, int resultCode, Intent intent) {
        super.a(requestCode, resultCode, intent);
        // Request codes 1 and 2 match the ones used in the menu handler; a result other than
        // Activity.RESULT_OK is ignored.
        switch (requestCode) {
            // Reads the first row of the picked URI; with no row the field stays as it was, and
            // the cursor is closed in both cases.
            case 1: {
                if (resultCode == Activity.RESULT_OK) {
                    Log.i(TAG, intent.toString());
                    Uri contactData = intent.getData();
                    Cursor cursor = Q.getContentResolver().query(contactData, null, null, null, null);
                    if (cursor.moveToNext() == true) {
                        String id = cursor.getString(cursor.getColumnIndex(Phone._ID));
                        String number = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
                        StringBuilder sb = new StringBuilder();
                        int cols = cursor.getColumnCount();
                        // Logs every column name and value of that row, for diagnosis only.
                        for (int i = 0; i < cols; i++) {
                            sb.append(cursor.getColumnName(i) + "=" + cursor.getString(i) + " ");
                        }
                        Log.v(TAG, "data: " + sb.toString());

                        // Trims first so an existing trailing separator is not doubled: "a, "
                        // becomes "a, 555, " after picking 555; an empty field gives a leading
                        // space.
                        String value = recipientsField.getText().toString().trim();
                        recipientsField.setText(value + " " + number + ", ");
                        // Moves the caret to the end so typing continues after the appended
                        // separator.
                        recipientsField.setSelection(recipientsField.getText().toString().length());
                    }
                    cursor.close();
                }
                break;
            }
            // Hands the picker's extras to GroupContactsTask through a GenericTask tagged with
            // TAG; a cancelled picker is skipped as in case 1.
            case 2: {
                if (resultCode == Activity.RESULT_OK) {
                    GenericTask groupContactsTask = new GenericTask(this, a(R.string.finding_group_contacts));
                    groupContactsTask.setTag(TAG);
                    groupContactsTask.setTaskArgs(intent.getExtras());
                    groupContactsTask.executeTask(new GroupContactsTask(this));
                }
            }
        }
    }

    @Override
    public final void a(Menu menu, MenuInflater inflater) {
        super.a(menu, inflater);
        inflater.inflate(R.menu.new_message, menu);
        this.menu = menu;
    }

    @Override
    public final boolean a(MenuItem item) {
        // Returns true for the three items handled here and false for any other item.
        switch (item.getItemId()) {
            case R.id.menu_send:
                sendMessage();
                return true;
            case R.id.menu_add_contact:
                try {
                    // Request code 1 routes the picked phone row to the matching case in the
                    // result handler.
                    a(new Intent(Intent.ACTION_PICK, Phone.CONTENT_URI), 1);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(Q, a(R.string.no_app_for_action), Toast.LENGTH_SHORT)
                            .show();
                }
                return true;
            case R.id.menu_add_group:
                try {
                    // Opens the group picker by action string with request code 2; if no activity
                    // answers, a short toast is shown instead.
                    a(new Intent(
                            "com.garnora.internetsms.contact.SelectContactGroupActivity"), 2);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(Q, a(R.string.no_app_for_action), Toast.LENGTH_SHORT)
                            .show();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // pieces=1 160
        // pieces=2 306
        // pieces=3 459
        // pieces=4 612
        String msg = s.toString();
        // Pieces by length L: up to 160 gives 1, up to 306 gives 2, up to 459 gives 3, and each
        // further 153 characters add one; L=500 gives 3 + ceil(41/153) = 4.
        int length = msg.length();
        int pieces = 0;
        if (length == 0) {
            pieces = 0;
        } else if (length <= 160 && length > 0) {
            pieces = 1;
        } else if (length <= 306) {
            pieces = 2;
        } else if (length <= 459) {
            pieces = 3;
        } else if (length > 459) {
            pieces = 3 + (int) Math.ceil((length - 459) / 153.0);
        }
        // needed counts the characters left before another piece starts and stays -1 only for
        // empty text; for L=700 pieces is 3 + ceil(241/153) = 5 and the default branch gives 612 -
        // 700 + ceil(88/153)*153 = 65.
        int needed = -1;
        if (pieces != 0) {
            switch (pieces) {
                case 1:
                    needed = 160 - length;
                    break;
                case 2:
                    needed = 306 - length;
                    break;
                case 3:
                    needed = 459 - length;
                    break;
                case 4:
                    needed = 612 - length;
                    break;
                default:
                    needed = 612 - length + ((int) Math.ceil((length - 612.0) / 153.0)) * 153;
            }
        }
        // One piece shows the bare count only when fewer than 10 characters remain (L=155 shows
        // "5"); several pieces show "left/pieces", such as "112/4" for L=500; otherwise, including
        // empty text, the view is hidden.
        if (pieces == 1 && needed < 10) {
            counterView.setVisibility(View.VISIBLE);
            counterView.setText(String.format("%d", needed));
        } else if (pieces > 1) {
            counterView.setVisibility(View.VISIBLE);
            counterView.setText(String.format("%d/%d", needed, pieces));
        } else {
            counterView.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        a(true);
        SessionClient.setContext(Q);
        // Overwritten on each call, so the statics refer to the latest fragment and a fresh
        // main-looper handler.
        instance = new WeakReference<NewMessageFragment>(this);
        handlerRef = new WeakReference<Handler>(new Handler(Looper.getMainLooper()));
        // A fresh start reads the draft from the "data" argument, and a NullPointerException there
        // leaves draft null; a restored one takes what g() stored under "message", which may
        // itself be null.
        if (savedInstanceState == null) {
            try {
                draft = (InternetSMSMessage) h_2.getSerializable("data");
            } catch (NullPointerException ex) {
            }
        } else {
            draft = (InternetSMSMessage) savedInstanceState.getSerializable("message");
        }
    }

    @Override
    public final void f(Bundle savedInstanceState) {
        super.f(savedInstanceState);
        // Passes the saved state to NetworkTasks under TAG together with this fragment.
        NetworkTasks.dispatchToTasks(TAG, 3, savedInstanceState, this);
    }

    @Override
    public final void g(Bundle outState) {
        super.g(outState);
        // Both keys are read back: "recipients" in the view method and "message" in d().
        outState.putParcelableArrayList("recipients", recipients);
        outState.putSerializable("message", draft);
    }

    @Override
    public final void o() {
        super.o();
        // BIND_AUTO_CREATE creates TransportService if it is not running; the connection passed is
        // the one p() later unbinds.
        Intent bindIntent = new Intent(Q, TransportService.class);
        Q.bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        IntentFilter responseFilter = new IntentFilter("com.garnora.internetsms.intent.transport_service_response");
        // Uses the application context's LocalBroadcastManager, the same instance p() unregisters
        // from, so the receiver is removed there.
        LocalBroadcastManager.getInstance(H().getApplicationContext()).registerReceiver(responseReceiver, responseFilter);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void p() {
        super.p();
        Q.unbindService(serviceConnection);
        LocalBroadcastManager.getInstance(H().getApplicationContext()).unregisterReceiver(responseReceiver);
    }

    // Saves the unsent message as a draft
    @Override
    public final void s() {
        super.s();
        NetworkTasks.dispatchToTasks(TAG, 2, null, this);
        // A draft is written only when m_2 is true and both fields hold more than whitespace.
        if (m_2
                && messageField.getText().toString().trim().length() != 0
                && recipientsField.getText().toString().trim().length() != 0) {
            if (draft == null) {
                draft = new InternetSMSMessage();
            }
            // Trims, then strips one trailing comma, so "a, b, " is stored as "a, b"; the view
            // method restores the spacing when reading it back.
            String recipients = recipientsField.getText().toString().trim().replaceAll(",$", "");
            draft.setAddress(recipients);
            draft.setBody(messageField.getText().toString().trim());
            // created and updated receive the same Date on each save, existing drafts included.
            draft.setFolder(3);
            Date now = new Date();
            draft.setUpdated(now);
            draft.setCreated(now);

            long id = 0;
            // An id of null or 0 means the draft was never stored; insert returns the new row id
            // and the DAO also writes it into draft, so the next save takes the update branch.
            if (draft.getId() == null || draft.getId() == 0) {
                id = InternetSMSApplication.getDaoSession().getInternetSMSMessageDao().insert(draft);
            } else {
                try {
                    InternetSMSApplication.getDaoSession().getInternetSMSMessageDao().update(draft);
                    id = draft.getId();
                } catch (SQLiteException ex) {
                    ex.printStackTrace();
                }
            }
            if (id > 0) {
                Toast.makeText(Q, "Saved as draft", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Built with this fragment at construction, registered in o() and unregistered in p().
     */
    private BroadcastReceiver responseReceiver = new ErrorDialogReceiver(this);
}
