/*
 * Answers a birthday request broadcast by reading a "time" extra, formatting it as month and day,
 * and asking the service for contact rows whose event date matches. Each row becomes a Birthday
 * holding the contact id, display name and start date. The list and the same time are then put on
 * a response intent and passed to h.a(service).a. The receiver keeps only the service it was built
 * with and no other state.
 */
package com.garnora.internetsms.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.content.h;
import android.util.Log;

import com.garnora.internetsms.DateFormatter;
import com.garnora.internetsms.models.Birthday;

import java.util.ArrayList;

final class BirthdayReceiver extends BroadcastReceiver {

    final BirthdayService service;

    BirthdayReceiver(BirthdayService birthdayService) {
        super();
        this.service = birthdayService;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        Log.v("BirthdayService", "request Received");

        // Falls back to the current clock when the sender gave no time, so a bare request asks
        // about today.
        long time = intent.getLongExtra("time", System.currentTimeMillis());
        // Only month and day are kept, so a time on 7 March gives "03-07" and the year of birth
        // plays no part in the match.
        String monthAndDate = DateFormatter.formatTime(time, "MM-dd");
        Log.v("BirthdayService", "monthAndDate: " + monthAndDate);

        Cursor cursor = service.queryBirthdays(monthAndDate);
        // Column positions are looked up once, before the loop, so each row is read by index.
        int startDateIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE);
        int dataNameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
        int contactIdIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID);

        Log.v("BirthdayService", "Record: " + cursor.getCount());

        ArrayList<Birthday> birthdays = new ArrayList<Birthday>();

        while (cursor.moveToNext()) {

            String displayName = cursor.getString(dataNameIndex);
            String startDate = cursor.getString(startDateIndex);

            long contactId = cursor.getLong(contactIdIndex);
            birthdays.add(new Birthday(contactId, displayName, startDate));
            Log.d("BirthdayService", "Name: " + displayName + ", Birthday: " + startDate + ", id: " + contactId);
        }

        // The cursor is closed once every row has been copied into Birthday objects, so the
        // response does not depend on it.
        cursor.close();

        Intent res = new Intent("com.garnora.internetsms.intent.birthday_service_response");
        res.putParcelableArrayListExtra("birthdays", birthdays);
        // The request time is echoed back so whoever handles the response can tell which day the
        // list answers.
        res.putExtra("time", time);

        h.a(service).a(res);
    }

}
