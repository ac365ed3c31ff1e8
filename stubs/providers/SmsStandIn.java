// Stand-in for the phone's SMS providers (authorities "sms" and "mms-sms"), which Robolectric does
// not supply. Messages, threads and canonical addresses live in an in-memory SQLite database and
// the conversation rows are computed from the stored messages. Served URIs:
//   content://sms, sms/<id>, sms/inbox|sent|draft|outbox|failed|queued: messages (type from the path)
//   content://sms/conversations: one row per thread (thread_id, msg_count, snippet, date); the
//     selection is placed as "WHERE (selection)" before the provider's own GROUP BY thread_id,
//     which is left off when the selection brings its own GROUP BY
//   content://sms/conversations/<thread id>: that thread's messages
//   content://mms-sms/conversations[?simple=true]: _id, date, message_count, recipient_ids,
//     snippet, snippet_cs, read, type, error, has_attachment, archived; newest first
//   content://mms-sms/conversations/<thread id>: that thread's messages (delete removes the thread)
//   content://mms-sms/canonical-addresses, canonical-address/<id>: _id, address
//   content://mms-sms/threadID?recipient=a&recipient=b: _id of the thread for that address set
// An insert into content://sms without a thread_id gets the thread of its address.
//
// The same class serves both authorities. A run registers it twice:
//   Robolectric.setupContentProvider(SmsStandIn.class, "sms");
//   Robolectric.setupContentProvider(SmsStandIn.class, "mms-sms");
// The two instances share one database per application object, so a new test (new application)
// starts empty. Rows go in through insert on content://sms or through addMessage / threadIdFor.
package providers;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class SmsStandIn extends ContentProvider {

	public static final Uri SMS = Uri.parse("content://sms");
	public static final Uri MMS_SMS = Uri.parse("content://mms-sms");

	private static final int SMS_ALL = 1;
	private static final int SMS_ID = 2;
	private static final int SMS_BOX = 3;
	private static final int SMS_CONVERSATIONS = 4;
	private static final int SMS_CONVERSATION_ID = 5;
	private static final int CONVERSATIONS = 6;
	private static final int CONVERSATION_ID = 7;
	private static final int CANONICAL_ADDRESSES = 8;
	private static final int CANONICAL_ADDRESS_ID = 9;
	private static final int THREAD_ID = 10;

	private static final String[] BOXES = { "inbox", "sent", "draft", "outbox", "failed", "queued" };

	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		MATCHER.addURI("sms", null, SMS_ALL);
		MATCHER.addURI("sms", "#", SMS_ID);
		for (String box : BOXES) {
			MATCHER.addURI("sms", box, SMS_BOX);
			MATCHER.addURI("sms", box + "/#", SMS_ID);
		}
		MATCHER.addURI("sms", "conversations", SMS_CONVERSATIONS);
		MATCHER.addURI("sms", "conversations/#", SMS_CONVERSATION_ID);
		MATCHER.addURI("mms-sms", "conversations", CONVERSATIONS);
		MATCHER.addURI("mms-sms", "conversations/#", CONVERSATION_ID);
		MATCHER.addURI("mms-sms", "canonical-addresses", CANONICAL_ADDRESSES);
		MATCHER.addURI("mms-sms", "canonical-address/#", CANONICAL_ADDRESS_ID);
		MATCHER.addURI("mms-sms", "threadID", THREAD_ID);
	}

	private static final class Helper extends SQLiteOpenHelper {
		Helper() {
			super(null, null, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT)");
			db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, recipient_ids TEXT, "
					+ "type INTEGER NOT NULL DEFAULT 0, archived INTEGER NOT NULL DEFAULT 0)");
			db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT, "
					+ "person INTEGER, date INTEGER, date_sent INTEGER NOT NULL DEFAULT 0, protocol INTEGER, "
					+ "read INTEGER NOT NULL DEFAULT 0, status INTEGER NOT NULL DEFAULT -1, type INTEGER, "
					+ "reply_path_present INTEGER, subject TEXT, body TEXT, service_center TEXT, "
					+ "locked INTEGER NOT NULL DEFAULT 0, sub_id INTEGER NOT NULL DEFAULT -1, "
					+ "error_code INTEGER NOT NULL DEFAULT 0, creator TEXT, seen INTEGER NOT NULL DEFAULT 0)");
			db.execSQL("CREATE VIEW conversations AS SELECT t._id AS _id, MAX(s.date) AS date, "
					+ "COUNT(s._id) AS message_count, t.recipient_ids AS recipient_ids, "
					+ "(SELECT body FROM sms l WHERE l.thread_id = t._id ORDER BY l.date DESC, l._id DESC LIMIT 1) AS snippet, "
					+ "0 AS snippet_cs, MIN(s.read) AS read, t.type AS type, "
					+ "MAX(CASE WHEN s.type = 5 THEN 1 ELSE 0 END) AS error, 0 AS has_attachment, t.archived AS archived "
					+ "FROM threads t JOIN sms s ON s.thread_id = t._id GROUP BY t._id");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private static final Map<Context, Helper> HELPERS = new WeakHashMap<Context, Helper>();

	private Helper helper;

	@Override
	public boolean onCreate() {
		Context app = getContext().getApplicationContext();
		if (app == null) {
			app = getContext();
		}
		synchronized (HELPERS) {
			helper = HELPERS.get(app);
			if (helper == null) {
				helper = new Helper();
				HELPERS.put(app, helper);
			}
		}
		return true;
	}

	private SQLiteDatabase db() {
		return helper.getWritableDatabase();
	}

	private Cursor run(Uri uri, String sql, String[] selectionArgs) {
		Cursor cursor = db().rawQuery(sql, selectionArgs);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	private static String where(String internal, String selection) {
		return ContactsStandIn.and(internal, TextUtils.isEmpty(selection) ? null : "(" + selection + ")");
	}

	private static int boxType(Uri uri) {
		String box = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
		for (int i = 0; i < BOXES.length; i++) {
			if (BOXES[i].equals(box)) {
				return i + 1;
			}
		}
		return 0;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String order = TextUtils.isEmpty(sortOrder) ? "date DESC" : sortOrder;
		switch (MATCHER.match(uri)) {
			case SMS_ALL:
				return run(uri, ContactsStandIn.select("sms", projection, where(null, selection), order), selectionArgs);
			case SMS_BOX:
				return run(uri, ContactsStandIn.select("sms", projection, where("type = " + boxType(uri), selection),
						order), selectionArgs);
			case SMS_ID:
				return run(uri, ContactsStandIn.select("sms", projection,
						where("_id = " + ContentUris.parseId(uri), selection), order), selectionArgs);
			case SMS_CONVERSATIONS: {
				String inner = "SELECT thread_id, COUNT(*) AS msg_count, MAX(date) AS date, body AS snippet FROM sms";
				String w = where(null, selection);
				if (!TextUtils.isEmpty(w)) {
					inner += " WHERE " + w;
				}
				if (selection == null || !selection.toUpperCase().contains("GROUP BY")) {
					inner += " GROUP BY thread_id";
				}
				String sql = projection == null && TextUtils.isEmpty(sortOrder) ? inner + " ORDER BY date DESC"
						: ContactsStandIn.select("(" + inner + ")", projection, null, order);
				return run(uri, sql, selectionArgs);
			}
			case SMS_CONVERSATION_ID:
			case CONVERSATION_ID:
				return run(uri, ContactsStandIn.select("sms", projection,
						where("thread_id = " + ContentUris.parseId(uri), selection), order), selectionArgs);
			case CONVERSATIONS:
				return run(uri, ContactsStandIn.select("conversations", projection, where(null, selection), order),
						selectionArgs);
			case CANONICAL_ADDRESSES:
				return run(uri, ContactsStandIn.select("canonical_addresses", projection, where(null, selection),
						sortOrder), selectionArgs);
			case CANONICAL_ADDRESS_ID:
				return run(uri, ContactsStandIn.select("canonical_addresses", projection,
						where("_id = " + ContentUris.parseId(uri), selection), sortOrder), selectionArgs);
			case THREAD_ID: {
				List<String> recipients = uri.getQueryParameters("recipient");
				MatrixCursor cursor = new MatrixCursor(new String[] { "_id" });
				if (!recipients.isEmpty()) {
					cursor.addRow(new Object[] { threadFor(recipients) });
				}
				return cursor;
			}
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	private long canonicalId(String address) {
		String a = address.trim();
		Cursor c = db().rawQuery("SELECT _id, address FROM canonical_addresses ORDER BY _id", null);
		try {
			while (c.moveToNext()) {
				String stored = c.getString(1);
				boolean phone = a.indexOf('@') < 0 && stored.indexOf('@') < 0;
				if (stored.equals(a) || (phone && ContactsStandIn.numbersMatch(a, stored))) {
					return c.getLong(0);
				}
			}
		}
		finally {
			c.close();
		}
		ContentValues v = new ContentValues();
		v.put("address", a);
		return db().insertOrThrow("canonical_addresses", null, v);
	}

	private synchronized long threadFor(List<String> addresses) {
		List<Long> ids = new ArrayList<Long>();
		for (String address : addresses) {
			long id = canonicalId(address);
			if (!ids.contains(id)) {
				ids.add(id);
			}
		}
		Collections.sort(ids);
		String recipientIds = TextUtils.join(" ", ids);
		Cursor c = db().rawQuery("SELECT _id FROM threads WHERE recipient_ids = ?", new String[] { recipientIds });
		try {
			if (c.moveToFirst()) {
				return c.getLong(0);
			}
		}
		finally {
			c.close();
		}
		ContentValues v = new ContentValues();
		v.put("recipient_ids", recipientIds);
		v.put("type", ids.size() > 1 ? 1 : 0);
		return db().insertOrThrow("threads", null, v);
	}

	@Override
	public String getType(Uri uri) {
		switch (MATCHER.match(uri)) {
			case SMS_ALL:
			case SMS_BOX:
			case SMS_CONVERSATION_ID:
			case CONVERSATION_ID:
				return "vnd.android.cursor.dir/sms";
			case SMS_ID:
				return "vnd.android.cursor.item/sms";
			case SMS_CONVERSATIONS:
			case CONVERSATIONS:
				return "vnd.android-dir/mms-sms";
			default:
				return null;
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int match = MATCHER.match(uri);
		if (match != SMS_ALL && match != SMS_BOX && match != SMS_CONVERSATION_ID) {
			throw new IllegalArgumentException("Cannot insert into " + uri);
		}
		ContentValues v = values == null ? new ContentValues() : new ContentValues(values);
		if (match == SMS_BOX) {
			v.put("type", boxType(uri));
		}
		else if (match == SMS_CONVERSATION_ID) {
			v.put("thread_id", ContentUris.parseId(uri));
		}
		if (!v.containsKey("type")) {
			v.put("type", 1);
		}
		int type = v.getAsInteger("type");
		if (!v.containsKey("date")) {
			v.put("date", System.currentTimeMillis());
		}
		if (!v.containsKey("read")) {
			v.put("read", type == 1 ? 0 : 1);
		}
		if (!v.containsKey("seen")) {
			v.put("seen", v.getAsInteger("read"));
		}
		Long threadId = v.getAsLong("thread_id");
		if (threadId == null || threadId <= 0) {
			String address = v.getAsString("address");
			if (TextUtils.isEmpty(address)) {
				throw new IllegalArgumentException("An sms needs an address or a thread_id");
			}
			v.put("thread_id", threadFor(Collections.singletonList(address)));
		}
		long id = db().insertOrThrow("sms", null, v);
		notifyAll(uri);
		return ContentUris.withAppendedId(SMS, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("Not used by the app");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("Not used by the app");
	}

	private void notifyAll(Uri uri) {
		ContentResolver resolver = getContext().getContentResolver();
		resolver.notifyChange(uri, null);
		resolver.notifyChange(SMS, null);
		resolver.notifyChange(MMS_SMS, null);
	}

	// Helpers for runs and tests, going through the resolver like an app would.

	/** The thread for this set of addresses, made if there is none yet. */
	public static long threadIdFor(ContentResolver resolver, String... addresses) {
		Uri.Builder b = MMS_SMS.buildUpon().appendPath("threadID");
		for (String a : addresses) {
			b.appendQueryParameter("recipient", a);
		}
		Cursor c = resolver.query(b.build(), new String[] { "_id" }, null, null, null);
		try {
			c.moveToFirst();
			return c.getLong(0);
		}
		finally {
			c.close();
		}
	}

	/** type: 1 inbox, 2 sent, 3 draft, 4 outbox, 5 failed, 6 queued. Returns the message id. */
	public static long addMessage(ContentResolver resolver, String address, String body, long date, int type) {
		return addMessage(resolver, 0, address, body, date, type);
	}

	/** As above, in the given thread (from threadIdFor); threadId 0 means the address's own thread. */
	public static long addMessage(ContentResolver resolver, long threadId, String address, String body, long date,
			int type) {
		ContentValues v = new ContentValues();
		if (threadId > 0) {
			v.put("thread_id", threadId);
		}
		v.put("address", address);
		v.put("body", body);
		v.put("date", date);
		v.put("type", type);
		return ContentUris.parseId(resolver.insert(SMS, v));
	}
}
