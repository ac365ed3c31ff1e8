/*
 * Handles command broadcasts for the transport service, and only command 1 does anything. It
 * resolves the "contactIds" extra to contacts through the service, then either sends the message
 * with its account, notification and message ids, or posts a toast to the main looper when no
 * contact was found. Any other command value is ignored.
 */
package com.garnora.internetsms.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.garnora.internetsms.recipient.Contact;

import java.util.List;

final class CommandReceiver extends BroadcastReceiver {

    final TransportService service;

    CommandReceiver(TransportService transportService) {
        super();
        this.service = transportService;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.i(TransportService.TAG, "onReceive");
        Bundle extras;
        // A missing "command" extra yields 0, which matches no case, so such an intent is dropped.
        int command = intent.getIntExtra("command", 0);
        extras = intent.getExtras();

        switch (command) {
            // send a message to the given contacts
            case 1:

                // For command 1 the intent must carry a "contactIds" long array, because its
                // length is read straight away.
                long[] ids = extras.getLongArray("contactIds");
                if (ids.length > 0)
                    Log.v(TransportService.TAG, "contactId-1:" + ids[0]);

                List<Contact> contactsForIds = service.getContactsForIds(ids);

                if (contactsForIds.size() > 0) {
                    String message = extras.getString("message");
                    // Defaults are used when extras are absent: account 1, notification 0 and
                    // message 0.
                    long accountId = extras.getLong("account", 1);
                    int notificationId = extras.getInt("notificationId", 0);
                    long messageId = extras.getLong("messageId", 0);

                    service.sendMessage(contactsForIds, message, accountId, notificationId, messageId);
                    Log.v(TransportService.TAG, "sending birthday mesage");
                } else {
                    // The toast is posted through a Handler bound to the main looper rather than
                    // shown inline.
                    new Handler(Looper.getMainLooper()).post(new NoContactsToastRunnable(this));
                }
                break;
        }
    }
}
