/*
 * Parcelable holder for a contact's id, display name and birth date string, which derives an age
 * in whole years from the date's year part and prints as the name plus that age.
 */
package com.garnora.internetsms.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Birthday implements Parcelable {
    private String displayName, dateStr;
    private long contactId;

    public Birthday() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(contactId);
        dest.writeString(displayName);
        dest.writeString(dateStr);
    }

    public static final Parcelable.Creator<Birthday> CREATOR = new BirthdayCreator();

    public Birthday(Parcel in) {
        contactId = in.readLong();
        displayName = in.readString();
        dateStr = in.readString();
    }

    public Birthday(long contactId, String displayName, String dateStr) {
        super();
        this.contactId = contactId;
        this.displayName = displayName;
        this.dateStr = dateStr;
    }

    public final long getContactId() {
        return contactId;
    }

    public final String getDateStr() {
        return dateStr;
    }

    public final String getDisplayName() {
        return displayName;
    }

    public String getAge() {
        String age = null;
        // The first group is either four digits or a lone "-" for a date without a year; month and
        // day must be present to match but are not used.
        String datePattern = "(-|[0-9]{4})-([0-9]{2})-([0-9]{2})";
        Matcher m = Pattern.compile(datePattern).matcher(dateStr);
        if (m.find() && !m.group(1).equals("-")) {
            int birthYear = Integer.valueOf(m.group(1));
            Calendar c = Calendar.getInstance();
            int currentYear = c.get(Calendar.YEAR);
            // Age is the plain difference of years, ignoring whether this year's birthday has
            // passed, and stays null for a missing year or a year not before the current one.
            if (currentYear > birthYear) {
                age = String.valueOf(currentYear - birthYear);
            }
        }
        return age;
    }

    public final void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public final void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        String age = getAge();
        // With a null or empty age only the name is returned; otherwise " (N yr old)" is appended.
        return getDisplayName() + (TextUtils.isEmpty(age) ? "" : " (" + age + " yr old)");
    }

}
