// Stand-in for the phone's contacts provider (authority "com.android.contacts"), which Robolectric
// does not supply. It keeps contacts, raw contacts, data rows and groups in an in-memory SQLite
// database and answers the URIs the app queries: phone_lookup/<number>, data, data/<id>,
// data/phones, data/phones/<id>, data/phones/filter/<text>, contacts, contacts/<id>,
// contacts/<id>/photo, raw_contacts and groups. Selections run as given, against the real
// ContactsContract column names (data1..data15, mimetype, contact_id, display_name, ...).
//
// A run registers it with Robolectric.setupContentProvider(ContactsStandIn.class,
// "com.android.contacts") and puts rows in through insert on raw_contacts, data and groups, or
// through the static helpers addContact, addBirthday, addGroup, addToGroup and setPhoto.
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
	private static final int PHONES_ID = 5;
	private static final int PHONES_FILTER = 6;
	private static final int CONTACTS = 7;
	private static final int CONTACTS_ID = 8;
	private static final int CONTACTS_PHOTO = 9;
	private static final int CONTACTS_DATA = 10;
	private static final int RAW_CONTACTS = 11;
	private static final int RAW_CONTACTS_ID = 12;
	private static final int GROUPS = 13;
	private static final int GROUPS_ID = 14;

	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		MATCHER.addURI(AUTHORITY, "phone_lookup/*", PHONE_LOOKUP);
		MATCHER.addURI(AUTHORITY, "data", DATA);
		MATCHER.addURI(AUTHORITY, "data/#", DATA_ID);
		MATCHER.addURI(AUTHORITY, "data/phones", PHONES);
		MATCHER.addURI(AUTHORITY, "data/phones/#", PHONES_ID);
		MATCHER.addURI(AUTHORITY, "data/phones/filter", PHONES_FILTER);
		MATCHER.addURI(AUTHORITY, "data/phones/filter/*", PHONES_FILTER);
		MATCHER.addURI(AUTHORITY, "contacts", CONTACTS);
		MATCHER.addURI(AUTHORITY, "contacts/#", CONTACTS_ID);
		MATCHER.addURI(AUTHORITY, "contacts/#/photo", CONTACTS_PHOTO);
		MATCHER.addURI(AUTHORITY, "contacts/#/data", CONTACTS_DATA);
		MATCHER.addURI(AUTHORITY, "raw_contacts", RAW_CONTACTS);
		MATCHER.addURI(AUTHORITY, "raw_contacts/#", RAW_CONTACTS_ID);
		MATCHER.addURI(AUTHORITY, "groups", GROUPS);
		MATCHER.addURI(AUTHORITY, "groups/#", GROUPS_ID);
	}

	private static final String DATA_COLUMNS = "data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT, data6 TEXT, data7 TEXT, "
			+ "data8 TEXT, data9 TEXT, data10 TEXT, data11 TEXT, data12 TEXT, data13 TEXT, data14 TEXT, data15 BLOB";

	private static final String CONTACT_COLUMNS = "c.display_name AS display_name, c.display_name AS display_name_alt, "
			+ "c.photo_id AS photo_id, c.lookup AS lookup, c.starred AS starred, c.times_contacted AS times_contacted, "
			+ "c.last_time_contacted AS last_time_contacted, c.custom_ringtone AS custom_ringtone, "
			+ "c.send_to_voicemail AS send_to_voicemail, 1 AS in_visible_group, "
			+ "CASE WHEN c.photo_id IS NULL THEN NULL ELSE 'content://com.android.contacts/contacts/' || c._id || '/photo' END AS photo_uri, "
			+ "CASE WHEN c.photo_id IS NULL THEN NULL ELSE 'content://com.android.contacts/contacts/' || c._id || '/photo' END AS photo_thumb_uri, "
			+ "EXISTS (SELECT 1 FROM data pd JOIN raw_contacts pr ON pd.raw_contact_id = pr._id "
			+ "WHERE pr.contact_id = c._id AND pd.mimetype = '" + MIME_PHONE + "') AS has_phone_number";

	private static final class Helper extends SQLiteOpenHelper {
		Helper(android.content.Context context) {
			super(context, null, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT, photo_id INTEGER, "
					+ "lookup TEXT, starred INTEGER NOT NULL DEFAULT 0, times_contacted INTEGER NOT NULL DEFAULT 0, "
					+ "last_time_contacted INTEGER, custom_ringtone TEXT, send_to_voicemail INTEGER NOT NULL DEFAULT 0)");
			db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, "
					+ "account_name TEXT, account_type TEXT, sourceid TEXT, version INTEGER NOT NULL DEFAULT 1, "
					+ "dirty INTEGER NOT NULL DEFAULT 0, deleted INTEGER NOT NULL DEFAULT 0, starred INTEGER NOT NULL DEFAULT 0)");
			db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL, "
					+ "mimetype TEXT NOT NULL, is_primary INTEGER NOT NULL DEFAULT 0, is_super_primary INTEGER NOT NULL DEFAULT 0, "
					+ "data_version INTEGER NOT NULL DEFAULT 0, " + DATA_COLUMNS + ")");
			db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, notes TEXT, "
					+ "account_name TEXT, account_type TEXT, sourceid TEXT, system_id TEXT, "
					+ "group_visible INTEGER NOT NULL DEFAULT 1, deleted INTEGER NOT NULL DEFAULT 0, "
					+ "should_sync INTEGER NOT NULL DEFAULT 1, version INTEGER NOT NULL DEFAULT 1, dirty INTEGER NOT NULL DEFAULT 0)");
			db.execSQL("CREATE VIEW view_data AS SELECT d._id AS _id, d.raw_contact_id AS raw_contact_id, "
					+ "r.contact_id AS contact_id, d.mimetype AS mimetype, d.is_primary AS is_primary, "
					+ "d.is_super_primary AS is_super_primary, d.data_version AS data_version, "
					+ "d.data1 AS data1, d.data2 AS data2, d.data3 AS data3, d.data4 AS data4, d.data5 AS data5, "
					+ "d.data6 AS data6, d.data7 AS data7, d.data8 AS data8, d.data9 AS data9, d.data10 AS data10, "
					+ "d.data11 AS data11, d.data12 AS data12, d.data13 AS data13, d.data14 AS data14, d.data15 AS data15, "
					+ "r.account_name AS account_name, r.account_type AS account_type, " + CONTACT_COLUMNS
					+ " FROM data d JOIN raw_contacts r ON d.raw_contact_id = r._id JOIN contacts c ON r.contact_id = c._id"
					+ " WHERE r.deleted = 0");
			db.execSQL("CREATE VIEW view_contacts AS SELECT c._id AS _id, c.display_name AS display_name_primary, "
					+ CONTACT_COLUMNS + " FROM contacts c");
			db.execSQL("CREATE VIEW view_phone_lookup AS SELECT c._id AS _id, c._id AS contact_id, d._id AS data_id, "
					+ "d.data1 AS number, d.data2 AS type, d.data3 AS label, d.data4 AS normalized_number, "
					+ CONTACT_COLUMNS
					+ " FROM data d JOIN raw_contacts r ON d.raw_contact_id = r._id JOIN contacts c ON r.contact_id = c._id"
					+ " WHERE r.deleted = 0 AND d.mimetype = '" + MIME_PHONE + "'");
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
			case PHONES_ID:
				return run(uri, "view_data", projection,
						"mimetype = '" + MIME_PHONE + "' AND _id = " + ContentUris.parseId(uri), selection,
						selectionArgs, sortOrder);
			case PHONES_FILTER:
				return run(uri, "view_data", projection,
						and("mimetype = '" + MIME_PHONE + "'", phoneFilterWhere(uri)), selection, selectionArgs,
						sortOrder);
			case CONTACTS:
				return run(uri, "view_contacts", projection, null, selection, selectionArgs, sortOrder);
			case CONTACTS_ID:
				return run(uri, "view_contacts", projection, "_id = " + ContentUris.parseId(uri), selection,
						selectionArgs, sortOrder);
			case CONTACTS_PHOTO:
				return run(uri, "view_data", projection, "mimetype = '" + MIME_PHOTO + "' AND _id = "
						+ "(SELECT photo_id FROM contacts WHERE _id = " + contactIdOf(uri) + ")", selection,
						selectionArgs, sortOrder);
			case CONTACTS_DATA:
				return run(uri, "view_data", projection, "contact_id = " + contactIdOf(uri), selection, selectionArgs,
						sortOrder);
			case RAW_CONTACTS:
				return run(uri, "raw_contacts", projection, null, selection, selectionArgs, sortOrder);
			case RAW_CONTACTS_ID:
				return run(uri, "raw_contacts", projection, "_id = " + ContentUris.parseId(uri), selection,
						selectionArgs, sortOrder);
			case GROUPS:
				return run(uri, "groups", projection, null, selection, selectionArgs, sortOrder);
			case GROUPS_ID:
				return run(uri, "groups", projection, "_id = " + ContentUris.parseId(uri), selection, selectionArgs,
						sortOrder);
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

	private static String phoneFilterWhere(Uri uri) {
		List<String> segments = uri.getPathSegments();
		if (segments.size() < 4 || TextUtils.isEmpty(segments.get(3))) {
			return null;
		}
		String text = segments.get(3).replace("'", "''");
		String digits = PhoneNumberUtils.normalizeNumber(segments.get(3));
		String where = "display_name LIKE '" + text + "%' OR display_name LIKE '% " + text + "%'";
		if (!TextUtils.isEmpty(digits)) {
			where += " OR REPLACE(REPLACE(REPLACE(data1, ' ', ''), '-', ''), '(', '') LIKE '%"
					+ digits.replace("'", "''") + "%'";
		}
		return where;
	}

	@Override
	public String getType(Uri uri) {
		switch (MATCHER.match(uri)) {
			case PHONE_LOOKUP:
				return "vnd.android.cursor.dir/phone_lookup";
			case DATA:
				return "vnd.android.cursor.dir/data";
			case PHONES:
			case PHONES_FILTER:
				return "vnd.android.cursor.dir/phone_v2";
			case PHONES_ID:
				return MIME_PHONE;
			case DATA_ID: {
				Cursor c = db().rawQuery("SELECT mimetype FROM data WHERE _id = " + ContentUris.parseId(uri), null);
				try {
					return c.moveToFirst() ? c.getString(0) : null;
				}
				finally {
					c.close();
				}
			}
			case CONTACTS:
				return "vnd.android.cursor.dir/contact";
			case CONTACTS_ID:
				return "vnd.android.cursor.item/contact";
			case CONTACTS_PHOTO:
				return "image/jpeg";
			case RAW_CONTACTS:
				return "vnd.android.cursor.dir/raw_contact";
			case RAW_CONTACTS_ID:
				return "vnd.android.cursor.item/raw_contact";
			case GROUPS:
				return "vnd.android.cursor.dir/group";
			case GROUPS_ID:
				return "vnd.android.cursor.item/group";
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
				ContentValues contact = new ContentValues();
				if (v.containsKey("display_name")) {
					contact.put("display_name", v.getAsString("display_name"));
				}
				if (v.containsKey("starred")) {
					contact.put("starred", v.getAsInteger("starred"));
				}
				v.remove("display_name");
				v.remove("contact_id");
				long contactId = db().insertOrThrow("contacts", "display_name", contact);
				db().execSQL("UPDATE contacts SET lookup = ? WHERE _id = ?",
						new Object[] { "standin-" + contactId, contactId });
				v.put("contact_id", contactId);
				result = ContentUris.withAppendedId(Uri.withAppendedPath(BASE, "raw_contacts"),
						db().insertOrThrow("raw_contacts", "account_name", v));
				break;
			}
			case DATA:
			case PHONES: {
				if (MATCHER.match(uri) == PHONES) {
					v.put("mimetype", MIME_PHONE);
				}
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
		c = db().rawQuery("SELECT mimetype, data1, data2, data3 FROM view_data WHERE contact_id = " + contactId
				+ " AND mimetype IN ('" + MIME_NAME + "', '" + MIME_PHONE + "') ORDER BY mimetype = '" + MIME_NAME
				+ "' DESC, _id", null);
		try {
			if (c.moveToFirst()) {
				if (MIME_NAME.equals(c.getString(0))) {
					name = c.getString(1);
					if (TextUtils.isEmpty(name)) {
						name = TextUtils.join(" ", nonEmpty(c.getString(2), c.getString(3)));
					}
				}
				else {
					name = c.getString(1);
				}
			}
		}
		finally {
			c.close();
		}
		if (!TextUtils.isEmpty(name)) {
			db().execSQL("UPDATE contacts SET display_name = ? WHERE _id = ?", new Object[] { name, contactId });
		}
	}

	private static List<String> nonEmpty(String... parts) {
		List<String> out = new ArrayList<String>();
		for (String p : parts) {
			if (!TextUtils.isEmpty(p)) {
				out.add(p);
			}
		}
		return out;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("Not used by the app");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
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
		v.put("data4", PhoneNumberUtils.normalizeNumber(number));
		v.put("is_primary", primary ? 1 : 0);
		v.put("is_super_primary", primary ? 1 : 0);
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
