/*
 * Cursor adapter that suggests phone contacts for typed text. a(CharSequence) removes dashes from
 * the text and then either calls runQuery on the object from b() or queries the contacts Phone
 * table itself. The view overrides show each row as display name over number, and c returns a
 * row's number as text.
 */
package com.garnora.internetsms.fragments;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.TwoLineListItem;

public final class ContactSearchAdapter extends android.support.v4.widget.a implements Filterable {
    Context              context;
    private ContentResolver      contentResolver;

    public ContactSearchAdapter(final Context context, final Cursor cursor) {
        super(context, cursor);
        this.context = context;
        contentResolver = context.getContentResolver();
    }

    /**
     * Rows come from CommonDataKinds.Phone, where data1 holds the phone number.
     */
    private static String getDisplayName(final Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex("display_name"));
    }

    private static String getPhoneNumber(final Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex("data1"));
    }

    @Override
    public final Cursor a(final CharSequence constraint) {
        Cursor cursor;
        // constraint must not be null, since toString is called before any check.
        String s = constraint.toString();
        // Dashes are stripped so that "555-12" can match stored numbers, which the SQL below also
        // compares with their dashes removed.
        s = s.replace("-", "");
        if(b() != null) {
            cursor = b().runQuery(s);
        } else {
            Log.v(NewMessageFragment.TAG, "running runQueryOnBackgroundThread on " + s);
            Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            String[] selectionArgs = null;
            StringBuilder sb = null;
            if (s != null) {
                sb = new StringBuilder();
                String[] array = new String[2];
                // The name match is a case-insensitive prefix GLOB, so "an" becomes "AN*". The
                // number match is a substring LIKE, so "55512" becomes "%55512%".
                array[0] = String.valueOf(s.toString().toUpperCase()) + "*";
                array[1] = "%" + s.toString() + "%";
                sb.append("UPPER(").append("display_name")
                        .append(") GLOB ? OR ").append("REPLACE(data1, '-', '')").append(" LIKE ?");
                selectionArgs = array;
            }
            // Matching rows come back sorted by display name, ascending.
            cursor = contentResolver.query(uri, NewMessageFragment.CONTACT_PROJECTION,
                    sb != null ? sb.toString() : null, selectionArgs,
                    "display_name ASC ");
        }
        return cursor;
    }

    @Override
    public final View a(final Context context, final Cursor cursor, final ViewGroup parent) {
        final TwoLineListItem item = (TwoLineListItem) org.holoeverywhere.k.a(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        item.getText1().setText(ContactSearchAdapter.getDisplayName(cursor));
        item.getText2().setText(ContactSearchAdapter.getPhoneNumber(cursor));
        return item;
    }

    @Override
    public final void a(final View view, final Cursor cursor) {
        ((TwoLineListItem) view).getText1().setText(ContactSearchAdapter.getDisplayName(cursor));
        ((TwoLineListItem) view).getText2().setText(ContactSearchAdapter.getPhoneNumber(cursor));
    }

    /**
     * Returns the row's number, or "" when the number is null or empty.
     */
    @Override
    public final CharSequence c(final Cursor cursor) {
        final String phone = ContactSearchAdapter.getPhoneNumber(cursor);
        return TextUtils.isEmpty(phone) ? "" : phone;
    }
}
