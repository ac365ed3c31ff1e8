// Stand-in for the phone's contacts provider (authority "com.android.contacts"), which Robolectric
// does not supply. It keeps contacts, raw contacts, data rows and groups in an in-memory SQLite
// database and answers the queries of the app and of the helpers below: phone_lookup/<number>,
// data, data/<id>, data/phones, contacts/<id>/photo, raw_contacts, raw_contacts/<id> and groups;
// getType answers data/phones and contacts/<id>. Selections run as given, against the real
// ContactsContract column names (data1, data2, data15, mimetype, contact_id, display_name, ...).
//
// A run registers it with Robolectric.setupContentProvider(ContactsStandIn.class,
// "com.android.contacts") and puts rows in through insert on raw_contacts, data and groups, or
// through the static helpers addContact, addPhone, addBirthday, addGroup, addToGroup and setPhoto.
package providers;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactsStandIn extends ContentProvider {

	public static final String AUTHORITY = "com.android.contacts";
	public static final Uri BASE = Uri.parse("content://" + AUTHORITY);

	public static final String MIME_NAME = "vnd.android.cursor.item/name";
	public static final String MIME_PHONE = "vnd.android.cursor.item/phone_v2";
	public static final String MIME_EVENT = "vnd.android.cursor.item/contact_event";
	public static final String MIME_GROUP = "vnd.android.cursor.item/group_membership";
	public static final String MIME_PHOTO = "vnd.android.cursor.item/photo";

	private static final int PHONE_LOOKUP = 1;
	private static final int DATA = 2;
	private static final int DATA_ID = 3;
	private static final int PHONES = 4;
	private static final int CONTACTS_ID = 8;
	private static final int CONTACTS_PHOTO = 9;
	private static final int RAW_CONTACTS = 11;
	private static final int RAW_CONTACTS_ID = 12;
	private static final int GROUPS = 13;

	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		MATCHER.addURI(AUTHORITY, "phone_lookup/*", PHONE_LOOKUP);
		MATCHER.addURI(AUTHORITY, "data", DATA);
		MATCHER.addURI(AUTHORITY, "data/#", DATA_ID);
		MATCHER.addURI(AUTHORITY, "data/phones", PHONES);
		MATCHER.addURI(AUTHORITY, "contacts/#", CONTACTS_ID);
		MATCHER.addURI(AUTHORITY, "contacts/#/photo", CONTACTS_PHOTO);
		MATCHER.addURI(AUTHORITY, "raw_contacts", RAW_CONTACTS);
		MATCHER.addURI(AUTHORITY, "raw_contacts/#", RAW_CONTACTS_ID);
		MATCHER.addURI(AUTHORITY, "groups", GROUPS);
	}

	private static final class Helper extends SQLiteOpenHelper {
		Helper(android.content.Context context) {
			super(context, null, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT, photo_id INTEGER)");
			db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER)");
			db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL, "
					+ "mimetype TEXT NOT NULL, is_primary INTEGER NOT NULL DEFAULT 0, data1 TEXT, data2 TEXT, data15 BLOB)");
			db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT)");
			db.execSQL("CREATE VIEW view_data AS SELECT d._id AS _id, r.contact_id AS contact_id, d.mimetype AS mimetype, "
					+ "d.is_primary AS is_primary, d.data1 AS data1, d.data2 AS data2, d.data15 AS data15, "
					+ "c.display_name AS display_name"
					+ " FROM data d JOIN raw_contacts r ON d.raw_contact_id = r._id JOIN contacts c ON r.contact_id = c._id");
			db.execSQL("CREATE VIEW view_phone_lookup AS SELECT c._id AS _id, d._id AS data_id, d.data1 AS number, "
					+ "c.display_name AS display_name"
					+ " FROM data d JOIN raw_contacts r ON d.raw_contact_id = r._id JOIN contacts c ON r.contact_id = c._id"
					+ " WHERE d.mimetype = '" + MIME_PHONE + "'");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private Helper helper;

	@Override
	public boolean onCreate() {
		helper = new Helper(getContext());
		return true;
	}

	private SQLiteDatabase db() {
		return helper.getWritableDatabase();
	}

	static String and(String a, String b) {
		if (TextUtils.isEmpty(a)) {
			return b;
		}
		if (TextUtils.isEmpty(b)) {
			return a;
		}
		return "(" + a + ") AND (" + b + ")";
	}

	static String select(String table, String[] projection, String where, String order) {
		StringBuilder sql = new StringBuilder("SELECT ");
		sql.append(projection == null || projection.length == 0 ? "*" : TextUtils.join(", ", projection));
		sql.append(" FROM ").append(table);
		if (!TextUtils.isEmpty(where)) {
			sql.append(" WHERE ").append(where);
		}
		if (!TextUtils.isEmpty(order)) {
			sql.append(" ORDER BY ").append(order);
		}
		return sql.toString();
	}

	private Cursor run(Uri uri, String table, String[] projection, String internal, String selection,
			String[] selectionArgs, String order) {
		String where = and(internal, TextUtils.isEmpty(selection) ? null : "(" + selection + ")");
		Cursor cursor = db().rawQuery(select(table, projection, where, order), selectionArgs);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// contacts/<id> is matched but has no case here, so a query on a single contact throws
		// IllegalArgumentException, whereas the real contacts provider returns that contact's row.
		switch (MATCHER.match(uri)) {
			case PHONE_LOOKUP:
				return run(uri, "view_phone_lookup", projection, phoneLookupWhere(uri.getLastPathSegment()),
						selection, selectionArgs, sortOrder);
			case DATA:
				return run(uri, "view_data", projection, null, selection, selectionArgs, sortOrder);
			case DATA_ID:
				return run(uri, "view_data", projection, "_id = " + ContentUris.parseId(uri), selection, selectionArgs,
						sortOrder);
			case PHONES:
				return run(uri, "view_data", projection, "mimetype = '" + MIME_PHONE + "'", selection, selectionArgs,
						sortOrder);
			case CONTACTS_PHOTO:
				return run(uri, "view_data", projection, "mimetype = '" + MIME_PHOTO + "' AND _id = "
						+ "(SELECT photo_id FROM contacts WHERE _id = " + contactIdOf(uri) + ")", selection,
						selectionArgs, sortOrder);
			case RAW_CONTACTS:
				return run(uri, "raw_contacts", projection, null, selection, selectionArgs, sortOrder);
			case RAW_CONTACTS_ID:
				return run(uri, "raw_contacts", projection, "_id = " + ContentUris.parseId(uri), selection,
						selectionArgs, sortOrder);
			case GROUPS:
				return run(uri, "groups", projection, null, selection, selectionArgs, sortOrder);
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	private static long contactIdOf(Uri uri) {
		return Long.parseLong(uri.getPathSegments().get(1));
	}

	private String phoneLookupWhere(String number) {
		List<String> ids = new ArrayList<String>();
		if (!TextUtils.isEmpty(number)) {
			Cursor c = db().rawQuery("SELECT data_id, number FROM view_phone_lookup", null);
			try {
				while (c.moveToNext()) {
					String stored = c.getString(1);
					if (stored != null && numbersMatch(number, stored)) {
						ids.add(c.getString(0));
					}
				}
			}
			finally {
				c.close();
			}
		}
		return "data_id IN (" + TextUtils.join(",", ids) + ")";
	}

	static boolean numbersMatch(String a, String b) {
		String na = PhoneNumberUtils.normalizeNumber(a);
		String nb = PhoneNumberUtils.normalizeNumber(b);
		if (TextUtils.isEmpty(na) || TextUtils.isEmpty(nb)) {
			return a.trim().equalsIgnoreCase(b.trim());
		}
		return na.equals(nb) || PhoneNumberUtils.compare(na, nb);
	}

	@Override
	public String getType(Uri uri) {
		switch (MATCHER.match(uri)) {
			case PHONES:
				return "vnd.android.cursor.dir/phone_v2";
			case CONTACTS_ID:
				return "vnd.android.cursor.item/contact";
			default:
				return null;
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues v = values == null ? new ContentValues() : new ContentValues(values);
		Uri result;
		switch (MATCHER.match(uri)) {
			case RAW_CONTACTS: {
				v.put("contact_id", db().insertOrThrow("contacts", "display_name", new ContentValues()));
				result = ContentUris.withAppendedId(Uri.withAppendedPath(BASE, "raw_contacts"),
						db().insertOrThrow("raw_contacts", null, v));
				break;
			}
			case DATA: {
				if (!v.containsKey("raw_contact_id") || !v.containsKey("mimetype")) {
					throw new IllegalArgumentException("raw_contact_id and mimetype are required");
				}
				long dataId = db().insertOrThrow("data", null, v);
				refreshContact(v.getAsLong("raw_contact_id"), v.getAsString("mimetype"), dataId);
				result = ContentUris.withAppendedId(Uri.withAppendedPath(BASE, "data"), dataId);
				break;
			}
			case GROUPS:
				result = ContentUris.withAppendedId(Uri.withAppendedPath(BASE, "groups"),
						db().insertOrThrow("groups", "title", v));
				break;
			default:
				throw new IllegalArgumentException("Cannot insert into " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return result;
	}

	/**
	 * The display name comes only from a name row's data1, or else from the oldest phone number;
	 * the real provider also builds it from the structured name parts and falls back to other
	 * kinds such as nickname, organization and email.
	 */
	private void refreshContact(long rawContactId, String mimetype, long dataId) {
		Cursor c = db().rawQuery("SELECT contact_id FROM raw_contacts WHERE _id = " + rawContactId, null);
		long contactId;
		try {
			if (!c.moveToFirst()) {
				return;
			}
			contactId = c.getLong(0);
		}
		finally {
			c.close();
		}
		if (MIME_PHOTO.equals(mimetype)) {
			db().execSQL("UPDATE contacts SET photo_id = ? WHERE _id = ? AND photo_id IS NULL",
					new Object[] { dataId, contactId });
		}
		String name = null;
		c = db().rawQuery("SELECT data1 FROM view_data WHERE contact_id = " + contactId
				+ " AND mimetype IN ('" + MIME_NAME + "', '" + MIME_PHONE + "') ORDER BY mimetype = '" + MIME_NAME
				+ "' DESC, _id", null);
		try {
			if (c.moveToFirst()) {
				name = c.getString(0);
			}
		}
		finally {
			c.close();
		}
		if (!TextUtils.isEmpty(name)) {
			db().execSQL("UPDATE contacts SET display_name = ? WHERE _id = ?", new Object[] { name, contactId });
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// The real contacts provider supports updates; this stub throws
		// UnsupportedOperationException for every URI.
		throw new UnsupportedOperationException("Not used by the app");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Deletes, which the real provider supports, always throw here as well.
		throw new UnsupportedOperationException("Not used by the app");
	}

	// Helpers for runs and tests: each goes through the resolver's insert like an app would.

	public static long addContact(ContentResolver resolver, String name, String... numbers) {
		long rawId = ContentUris.parseId(resolver.insert(Uri.withAppendedPath(BASE, "raw_contacts"), new ContentValues()));
		if (name != null) {
			ContentValues v = new ContentValues();
			v.put("raw_contact_id", rawId);
			v.put("mimetype", MIME_NAME);
			v.put("data1", name);
			resolver.insert(Uri.withAppendedPath(BASE, "data"), v);
		}
		for (String number : numbers) {
			addPhoneRow(resolver, rawId, number, 2, false);
		}
		return contactIdForRaw(resolver, rawId);
	}

	public static long addPhone(ContentResolver resolver, long contactId, String number, int type, boolean primary) {
		return addPhoneRow(resolver, rawContactId(resolver, contactId), number, type, primary);
	}

	private static long addPhoneRow(ContentResolver resolver, long rawId, String number, int type, boolean primary) {
		ContentValues v = new ContentValues();
		v.put("raw_contact_id", rawId);
		v.put("mimetype", MIME_PHONE);
		v.put("data1", number);
		v.put("data2", type);
		v.put("is_primary", primary ? 1 : 0);
		return ContentUris.parseId(resolver.insert(Uri.withAppendedPath(BASE, "data"), v));
	}

	/** startDate as the contacts app stores it: "1990-05-17", or "--05-17" without a year. */
	public static long addBirthday(ContentResolver resolver, long contactId, String startDate) {
		ContentValues v = new ContentValues();
		v.put("raw_contact_id", rawContactId(resolver, contactId));
		v.put("mimetype", MIME_EVENT);
		v.put("data1", startDate);
		v.put("data2", 3);
		return ContentUris.parseId(resolver.insert(Uri.withAppendedPath(BASE, "data"), v));
	}

	public static long addGroup(ContentResolver resolver, String title) {
		ContentValues v = new ContentValues();
		v.put("title", title);
		return ContentUris.parseId(resolver.insert(Uri.withAppendedPath(BASE, "groups"), v));
	}

	public static long addToGroup(ContentResolver resolver, long contactId, long groupId) {
		ContentValues v = new ContentValues();
		v.put("raw_contact_id", rawContactId(resolver, contactId));
		v.put("mimetype", MIME_GROUP);
		v.put("data1", groupId);
		return ContentUris.parseId(resolver.insert(Uri.withAppendedPath(BASE, "data"), v));
	}

	/** Stores photo bytes (e.g. a PNG or JPEG) as the contact's photo; returns the data row id. */
	public static long setPhoto(ContentResolver resolver, long contactId, byte[] photo) {
		ContentValues v = new ContentValues();
		v.put("raw_contact_id", rawContactId(resolver, contactId));
		v.put("mimetype", MIME_PHOTO);
		v.put("data15", photo);
		return ContentUris.parseId(resolver.insert(Uri.withAppendedPath(BASE, "data"), v));
	}

	private static long rawContactId(ContentResolver resolver, long contactId) {
		Cursor c = resolver.query(Uri.withAppendedPath(BASE, "raw_contacts"), new String[] { "_id" },
				"contact_id = " + contactId, null, "_id");
		try {
			if (c == null || !c.moveToFirst()) {
				throw new IllegalArgumentException("No contact " + contactId);
			}
			return c.getLong(0);
		}
		finally {
			if (c != null) {
				c.close();
			}
		}
	}

	private static long contactIdForRaw(ContentResolver resolver, long rawId) {
		Cursor c = resolver.query(ContentUris.withAppendedId(Uri.withAppendedPath(BASE, "raw_contacts"), rawId),
				new String[] { "contact_id" }, null, null, null);
		try {
			c.moveToFirst();
			return c.getLong(0);
		}
		finally {
			c.close();
		}
	}
}
