// Stand-in for the phone's SMS providers (authorities "sms" and "mms-sms"), which Robolectric does
// not supply. Messages, threads and canonical addresses live in an in-memory SQLite database and
// the conversation rows are computed from the stored messages. Served URIs:
//   content://sms: insert only; a message without a thread_id gets the thread of its address
//   content://sms/conversations: one row per thread (thread_id, msg_count, snippet, date); the
//     selection is placed as "WHERE (selection)" before the provider's own GROUP BY thread_id,
//     which is left off when the selection brings its own GROUP BY
//   content://mms-sms/conversations[?simple=true]: _id, date, recipient_ids, snippet,
//     message_count, read; newest first
//   content://mms-sms/canonical-addresses: _id, address
//   content://mms-sms/threadID?recipient=a&recipient=b: _id of the thread for that address set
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
	private static final int SMS_CONVERSATIONS = 4;
	private static final int CONVERSATIONS = 6;
	private static final int CANONICAL_ADDRESSES = 8;
	private static final int THREAD_ID = 10;

	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		MATCHER.addURI("sms", null, SMS_ALL);
		MATCHER.addURI("sms", "conversations", SMS_CONVERSATIONS);
		MATCHER.addURI("mms-sms", "conversations", CONVERSATIONS);
		MATCHER.addURI("mms-sms", "canonical-addresses", CANONICAL_ADDRESSES);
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
					+ "read INTEGER NOT NULL DEFAULT 1)");
			db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT, "
					+ "date INTEGER, type INTEGER, body TEXT)");
			db.execSQL("CREATE VIEW conversations AS SELECT t._id AS _id, MAX(s.date) AS date, "
					+ "t.recipient_ids AS recipient_ids, "
					+ "(SELECT body FROM sms l WHERE l.thread_id = t._id ORDER BY l.date DESC, l._id DESC LIMIT 1) AS snippet, "
					+ "COUNT(s._id) AS message_count, t.read AS read "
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

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String order = TextUtils.isEmpty(sortOrder) ? "date DESC" : sortOrder;
		switch (MATCHER.match(uri)) {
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
			case CONVERSATIONS:
				return run(uri, ContactsStandIn.select("conversations", projection, where(null, selection), order),
						selectionArgs);
			case CANONICAL_ADDRESSES:
				return run(uri, ContactsStandIn.select("canonical_addresses", projection, where(null, selection),
						sortOrder), selectionArgs);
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
		return db().insertOrThrow("threads", null, v);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (MATCHER.match(uri) != SMS_ALL) {
			throw new IllegalArgumentException("Cannot insert into " + uri);
		}
		ContentValues v = values == null ? new ContentValues() : new ContentValues(values);
		if (!v.containsKey("type")) {
			v.put("type", 1);
		}
		if (!v.containsKey("date")) {
			v.put("date", System.currentTimeMillis());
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
