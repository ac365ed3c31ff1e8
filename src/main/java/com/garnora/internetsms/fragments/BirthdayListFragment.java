/*
 * Shows today's birthdays in a multi-choice list with a header row, for choosing entries for a
 * birthday wish. On first creation it passes a birthday_service_request intent to
 * android.support.v4.content.h. responseReceiver is registered for birthday_service_response in d
 * and removed in s; transportReceiver listens for transport_service_response on the application
 * context between o and p. The birthdays list, the shown flag, the header text and whether an
 * action mode was open are saved in g and read back in d and a(View, Bundle). An open mode is
 * restarted by posting ActionModeStarter.
 */
package com.garnora.internetsms.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AdapterView;

import com.garnora.internetsms.models.Birthday;

import java.util.ArrayList;

import org.holoeverywhere.app.aw;
import org.holoeverywhere.widget.ListView;
import org.holoeverywhere.widget.TextView;

public class BirthdayListFragment extends aw implements ListView.MultiChoiceModeListener {
    ArrayList<Birthday> birthdays = new ArrayList<Birthday>();
    BirthdayListAdapter adapter;
    boolean listShown = false;
    BroadcastReceiver responseReceiver = new BirthdaysReceiver(this);
    ListView listView;
    TextView headerView;

    /**
     * Builds the label "Checked: N" from the list's checked count, for example "Checked: 3", and
     * hands it to mode.a. Both the mode-creation callback and the check-change callback call this,
     * so the label tracks every change.
     */
    @SuppressLint("NewApi")
    void updateCheckedCount(android.support.v7.view.a mode) {
        int count = listView.getCheckedItemCount();
        mode.a("Checked: " + count);

    }

    /**
     * Attaches SendWishClickListener to the close button of the action mode.
     */
    final void setupCloseButton() {
        // falls back to the app's own id when the platform has none
        int id = Resources.getSystem()
                .getIdentifier("action_mode_close_button", "id", "android");
        Q.findViewById(
                id == 0 ? com.garnora.internetsms.R.id.action_mode_close_button : id)
                .setOnClickListener(new SendWishClickListener(this));
    }

    @Override
    public final android.view.View a(org.holoeverywhere.k inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        return super.a(inflater, container, savedInstanceState);
    }

    @Override
    public final void a(android.support.v7.view.a mode) {
        // Clearing actionMode here makes g save mLastActionMode as false once the mode has ended.
        actionMode = null;
    }

    @Override
    public final void a(android.support.v7.view.a mode, int position, long id, boolean checked) {
        // Every check change records the mode and refreshes the count label.
        actionMode = mode;
        updateCheckedCount(mode);
    }

    @Override
    public final void a(Menu menu, MenuInflater inflater) {
        super.a(menu, inflater);
    }

    android.support.v7.view.a actionMode;
    @Override
    public final void a(final android.view.View view, final android.os.Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        if (savedInstanceState == null) {
            // A birthday request is sent only on a fresh creation; after recreation the list comes
            // from saved state instead.
            android.support.v4.content.h.a(H())
                    .a(new Intent(
                            "com.garnora.internetsms.intent.birthday_service_request"));

        }

        super.J();
        listView = W;
        super.J();
        if (X == null) {
            throw new IllegalStateException("Can't be used with a custom content view");
        }
        X.setText("No birthdays for today");
        // The empty view is attached only while V is still null; V is set on the next line.
        if (V == null) {
            W.setEmptyView(X);
        }
        V = "No birthdays for today";
        // The header row uses the preference-category layout, and its text survives recreation
        // through the headerText key.
        headerView = (TextView) E().a(
                com.garnora.internetsms.R.layout.preference_category_holo);
        if (savedInstanceState != null) {
            headerView.setText(savedInstanceState.getString("headerText"));
        }
        listView.addHeaderView(headerView);
        adapter = new BirthdayListAdapter(this, Q, birthdays,
                listView);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        // ItemCheckListener is given the listener that was already set, which may be null.
        AdapterView.OnItemClickListener originalListener = listView
                .getOnItemClickListener();
        ItemCheckListener itemClickListener = new ItemCheckListener(this,
                originalListener);
        listView.setOnItemClickListener(itemClickListener);

        if (savedInstanceState != null) {
            // Posted, so the action mode restarts after this setup has finished and the list holds
            // its adapter.
            if (savedInstanceState.getBoolean("mLastActionMode")) {
                listView.post(new ActionModeStarter(this));
            }
        }

        super.a(listShown, false);
    }

    @Override
    public final boolean a(android.support.v7.view.a mode, Menu menu) {
        actionMode = mode;
        mode.b("Send Birthday Wish");
        updateCheckedCount(mode);
        return true;
    }

    @Override
    public final boolean a(android.support.v7.view.a mode, MenuItem item) {
        return false;
    }

    @Override
    public final boolean a(MenuItem item) {
        item.getItemId();
        return super.a(item);
    }

    @Override
    public final boolean b(android.support.v7.view.a mode, Menu menu) {
        actionMode = mode;
        return true;
    }

    @Override
    public final void d(final Bundle savedInstanceState) {
        super.d(savedInstanceState);

        if (savedInstanceState != null) {
            listShown = savedInstanceState.getBoolean("mListShown");
            // The restored list replaces the initial empty one. The adapter built in a(View,
            // Bundle) takes whatever birthdays holds at that point.
            birthdays = savedInstanceState.getParcelableArrayList("birthdays");
        }

        android.support.v4.content.h.a(H()).a(responseReceiver, new IntentFilter(
                "com.garnora.internetsms.intent.birthday_service_response"));
    }

    @Override
    public final void g(final Bundle outState) {
        super.g(outState);
        // A NullPointerException is swallowed. If headerView is null, the saving stops at
        // headerText and mLastActionMode is not written.
        try {
            outState.putParcelableArrayList("birthdays", birthdays);
            outState.putBoolean("mListShown", listShown);
            outState.putString("headerText", headerView.getText().toString());
            outState.putBoolean("mLastActionMode",
                    actionMode != null);
        } catch (NullPointerException e) {
        }
    }

    /**
     * Registered on the application context in o and unregistered in p, so it only receives
     * between those two calls.
     */
    private BroadcastReceiver transportReceiver = new ResultDialogReceiver(this);

    @Override
    public final void o() {
        super.o();
        // register the receiver
        IntentFilter filter = new IntentFilter(
                "com.garnora.internetsms.intent.transport_service_response");
        android.support.v4.content.h.a(H()
                .getApplicationContext()).a(transportReceiver, filter);
    }

    @Override
    public final void p() {
        super.p();
        android.support.v4.content.h.a(
                H().getApplicationContext())
                .a(transportReceiver);
    }

    @Override
    public final void s() {
        // actionMode.b() is called and the reference is dropped before super.s; then
        // responseReceiver, registered in d, is unregistered.
        if (actionMode != null) {
            actionMode.b();
            actionMode = null;
        }
        super.s();
        android.support.v4.content.h.a(H()).a(responseReceiver);
    }
}
