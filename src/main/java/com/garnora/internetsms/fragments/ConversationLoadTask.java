/*
 * Reads the device's SMS/MMS conversation list for AndroidInboxFragment in two phases.
 * onCallbackChanged first collects the thread ids that have messages of type 3, the draft type. It
 * then walks each conversation row, resolves the row's recipient ids to addresses through
 * canonical-addresses, and builds SmsThread objects into conversations. load hands that list to
 * the fragment's threads field and adds it to the adapter. An exception in either phase is printed
 * and ends only that phase, keeping whatever was gathered before it.
 */
package com.garnora.internetsms.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.galteza.library.tasks.BaseTask;
import com.galteza.library.network.NetworkAsyncTask;
import com.galteza.library.utils.ContactLookup;
import com.garnora.internetsms.SmsThread;

import java.util.ArrayList;
import java.util.Arrays;

final class ConversationLoadTask extends BaseTask {

    final AndroidInboxFragment        fragment;
    /**
     * Filled by onCallbackChanged and read by load, which assigns this same list object to
     * fragment.threads.
     */
    ArrayList<SmsThread> conversations = new ArrayList<SmsThread>();

    ConversationLoadTask(AndroidInboxFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final ch.boye.httpclientandroidlib.client.methods.i createRequest(final Bundle callbackArgs) {
        return null;
    }

    @Override
    public final void onCallbackChanged(final NetworkAsyncTask task) {
        ArrayList<Long> drafts = new ArrayList<Long>();
        try {
            Uri draftUri = Uri.parse("content://sms/conversations");
            // The selection closes the provider's own WHERE parenthesis and appends a GROUP BY,
            // giving "type=3) GROUP BY (thread_id", so the query yields one row per draft thread.
            Cursor cursor = fragment.G().getContentResolver()
                    .query(draftUri, null, "type" + "=" + 3 + ") GROUP BY (thread_id", null, null);
            while (cursor.moveToNext()) {
                // Builds a line of every column name and value in the row, used only for Log.v.
                String text = "DRAFT: ";
                String[] column = cursor.getColumnNames();
                for (String s : column) {
                    text += " " + s + ":"
                            + cursor.getString(cursor.getColumnIndex(s));
                }
                // thread_id is stored as a Long, so the contains check below compares boxed
                // values.
                drafts.add(Long.valueOf(cursor.getString(cursor
                        .getColumnIndex("thread_id"))));
                Log.v("AndroidInboxFragment", text);

            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // load thread ids
            Uri uri = Uri
                    .parse("content://mms-sms/conversations?simple=true");
            // Each row provides _id, snippet, date, recipient_ids, message_count and read, which the
            // loop reads.
            Cursor conversationsCursor = fragment.G().getContentResolver()

                    .query(uri, null, "", null, null);
            Log.v("AndroidInboxFragment",
                    "count: " + conversationsCursor.getCount());

            // fragment.threads is replaced here with a new empty list, and load later replaces it
            // again with conversations.
            fragment.threads = new ArrayList<SmsThread>();
            conversationsCursor.moveToFirst();
            new ContactLookup(fragment.G());

            Log.v("AndroidInboxFragment",
                    Arrays.asList(conversationsCursor.getColumnNames())
                            .toString());
            // After moveToFirst, an empty cursor is already after the last row, so with zero
            // conversations the loop does not run.
            while (!conversationsCursor.isAfterLast()) {
                String text = "";
                String[] column = conversationsCursor.getColumnNames();
                for (String s : column) {
                    text += " "
                            + s
                            + ":"
                            + conversationsCursor.getString(conversationsCursor
                                    .getColumnIndex(s));
                }
                Log.v("AndroidInboxFragment", text);
                final SmsThread thread = new SmsThread();
                thread.setId(conversationsCursor.getLong(conversationsCursor
                        .getColumnIndex("_id")));

                thread.setBody(conversationsCursor
                        .getString(conversationsCursor
                                .getColumnIndex("snippet")));

                thread.setDate(conversationsCursor
                        .getLong(conversationsCursor
                                .getColumnIndex("date")));

                // recipient_ids is space-separated, so "4 7" becomes the selection "_id IN (4,7)"
                // against canonical-addresses; a missing list selects no address.
                final String recipientIds = conversationsCursor
                        .getString(
                                conversationsCursor
                                        .getColumnIndex("recipient_ids"));
                final String ids = recipientIds == null ? "" : recipientIds.trim();

                final Cursor cs = fragment.G().getContentResolver()
                        .query(Uri
                                        .parse("content://mms-sms/canonical-addresses"),
                                null,

                                "_id IN (" + TextUtils.join(",",
                                        ids.split(" ")) + ")", null, null);

                StringBuilder sb = new StringBuilder();
                while (cs.moveToNext()) {
                    // A comma goes before every address except the first, giving for example
                    // "+111,+222".
                    if (!cs.isFirst()) {
                        sb.append(",");
                    }
                    sb.append(cs
                            .getString(cs.getColumnIndex("address")));
                }

                thread.setAddresses(sb.toString());

                // The draft mark applies when this id was among the thread_ids collected above; if
                // that first query failed, drafts is empty and no thread is marked.
                if (drafts.contains(thread.getId())) {
                    thread.markAsDraft();
                }

                // The provider keeps no unread count, only a read flag that is 0 while the thread
                // has unread messages.
                thread.setUnreadCount(1 - conversationsCursor
                        .getInt(conversationsCursor
                                .getColumnIndex("read")));
                thread.setMessageCount(conversationsCursor
                        .getInt(conversationsCursor
                                .getColumnIndex("message_count")));
                // Each row's address cursor is closed before the next row is read.
                cs.close();
                conversations.add(thread);
                // Advancing last lets the isAfterLast check end the loop after the final row.
                conversationsCursor.moveToNext();
            }

            conversationsCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onPreExecute() {
    }

    @Override
    public final void load() {
        // The threads field and the adapter both receive the same list object.
        fragment.threads = conversations;
        try {
            fragment.adapter.addAll(conversations);
        } catch (NoSuchMethodError e) {
            // addAll unavailable, add one by one
            for (SmsThread t : conversations) {
                fragment.adapter.add(t);
            }
        }
        // Notified once, after all items are added.
        fragment.adapter.notifyDataSetChanged();
    }
}
