package com.galteza.library.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ao;
import android.util.Log;

import org.holoeverywhere.app.ae;

public final class NotificationHelper {
	/**
	 * These are filled lazily by the show methods. Before any show, cancelNotification finds
	 * context null, and the caught exception makes it do nothing.
	 */
	public static NotificationManager notificationManager = null;
	public static Context context = null;
	static android.support.v4.util.c<ao> builders = new android.support.v4.util.c<ao>();

	public static void cancelNotification(final int notificationId) {
		try {
			if (notificationManager == null) {
				notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
			}
			notificationManager.cancel(notificationId);
			builders.b(notificationId);
		}
		catch (NullPointerException e) {}
	}

	public static void showProgressNotification(final Intent intent, final long when,
			final CharSequence title, final CharSequence contentText, final int max,
			final int notificationId) {

		/* get context */
		if (context == null) {
			// With no context set, the application context is taken on the first call.
			context = ae.e().getApplicationContext();
		}
		/* get notification manager */
		if (notificationManager == null) {
			notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		/* add flags */
		if (intent != null) {
			// The caller's intent is modified in place. The new-task flag is needed to start an
			// activity from outside an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The opened activity can read this extra to learn which notification started it.
			intent.putExtra("notificationId", notificationId);
		}

		/* get context */
		final Context context = NotificationHelper.context
				.getApplicationContext();

		int iconResId = android.R.drawable.ic_popup_sync;

		// A builder is made only when none is stored for this id. Later progress calls reuse it
		// and change only the text and max.
		if (builders.a(notificationId) == null) {
			final ao builder = new ao(NotificationHelper.context);
			builder.a(false);
			builder.b = title;
			builder.a(when);
			builder.b(Notification.FLAG_ONLY_ALERT_ONCE, true);
			builder.b(Notification.FLAG_ONGOING_EVENT, true);
			builder.a(iconResId);
			Log.v("MyNotification", "creating new progress notification");
			builders.a(notificationId, builder);
		}

		final ao builder = builders.a(notificationId).a(iconResId);
		builder.c = contentText;
		// A max of 0 takes the true branch. Any other value, including a negative one, takes the
		// false branch.
		if (max == 0) {
			builder.a(max, true);
		}
		else {
			builder.a(max, false);
		}

		PendingIntent pendingIntent = null;
		if (intent != null) {
			// The notification id is the request code, so PendingIntents for different ids stay
			// distinct.
			pendingIntent = PendingIntent.getActivity(context,
					notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		else {
			pendingIntent = PendingIntent.getActivity(context,
					notificationId, new Intent(), 0);
		}
		builder.d = pendingIntent;
		notificationManager.notify(notificationId, builder.a());
	}

	/**
	 * Show notification.
	 * 
	 * @param intent
	 *            the intent to open, or null
	 * @param when
	 *            the time of the notification
	 * @param title
	 *            the title
	 * @param ticker
	 *            the ticker
	 * @param contentText
	 *            the content text
	 */
	public static void showNotification(final Intent intent, final long when,
			final CharSequence title, final CharSequence ticker,
			final CharSequence contentText) {
		// Id 0 and icon 0 are used here, so each plain notification replaces the last one and
		// shows the default info icon.
		showTickerNotification(intent, when, title, ticker, contentText, 0, 0);
	}

	/**
	 * Show ticker notification.
	 * 
	 * @param intent
	 *            the intent to open, or null
	 * @param when
	 *            the time of the notification
	 * @param title
	 *            the title
	 * @param ticker
	 *            the ticker
	 * @param contentText
	 *            the content text
	 * @param notificationId
	 *            the notification id
	 * @param iconResId
	 *            the icon res id, or 0 for the default icon
	 */
	public static void showTickerNotification(final Intent intent,
			final long when, final CharSequence title,
			final CharSequence ticker, final CharSequence contentText,
			final int notificationId, final int iconResId) {

		/* get context */
		if (context == null) {
			context = ae.e().getApplicationContext();
		}

		/* get notification manager */
		if (notificationManager == null) {
			notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		/* set icon */
		int icon = iconResId;
		// An icon of 0 selects the platform info icon.
		if (icon == 0) {
			icon = android.R.drawable.ic_dialog_info;
		}

		/* add flags */
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("notificationId", notificationId);
		}

		/* get context */
		final Context context = NotificationHelper.context
				.getApplicationContext();

		/* setup builder */
		final ao notificationBuilder = new ao(context);
		notificationBuilder.a(true);
		notificationBuilder.c = contentText;
		notificationBuilder.b = title;
		notificationBuilder.a(when);
		notificationBuilder.r.tickerText = ticker;
		notificationBuilder.a(icon);

		PendingIntent pendingIntent = null;
		if (intent != null) {
			pendingIntent = PendingIntent.getActivity(context,
					notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		else {
			// A null intent still yields a PendingIntent, built from an empty Intent.
			pendingIntent = PendingIntent.getActivity(context,
					notificationId, new Intent(), 0);
		}
		notificationBuilder.d = pendingIntent;

		/* show notification */
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			Notification theNotification = notificationBuilder.a();
			theNotification.contentIntent = pendingIntent;
			notificationManager.notify(notificationId, theNotification);
		}
		else {
			notificationManager.notify(notificationId,
					notificationBuilder.a());
		}
	}
}
