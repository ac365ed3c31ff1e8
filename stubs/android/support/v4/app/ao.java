package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Stand-in for the support library's NotificationCompat.Builder (shortened name ao): title b, text c,
 * content intent d, the base notification r and a(int, boolean) the progress in percent, built with
 * android.app.Notification.Builder.
 */
public class ao {
	private final Context context;
	public CharSequence b;
	public CharSequence c;
	public PendingIntent d;
	public Notification r = new Notification();
	private boolean hasProgress;
	private int progress;
	private boolean indeterminate;

	public ao(Context context) {
		this.context = context;
		r.when = System.currentTimeMillis();
	}

	public ao a(boolean autoCancel) {
		return b(Notification.FLAG_AUTO_CANCEL, autoCancel);
	}

	public ao a(long when) {
		r.when = when;
		return this;
	}

	public ao a(int icon) {
		r.icon = icon;
		return this;
	}

	public ao b(int flag, boolean on) {
		if (on) {
			r.flags |= flag;
		} else {
			r.flags &= ~flag;
		}
		return this;
	}

	public ao a(int percent, boolean indeterminate) {
		hasProgress = true;
		progress = percent;
		this.indeterminate = indeterminate;
		return this;
	}

	@SuppressWarnings("deprecation")
	public Notification a() {
		// Only the when, icon, title, text, intent, ticker and flags reach the built notification.
		// Sound, defaults and other fields set on r are dropped here, unlike the support library.
		Notification.Builder builder = new Notification.Builder(context)
				.setWhen(r.when)
				.setSmallIcon(r.icon)
				.setContentTitle(b)
				.setContentText(c)
				.setContentIntent(d)
				.setTicker(r.tickerText);
		if (hasProgress) {
			builder.setProgress(100, progress, indeterminate);
		}
		Notification notification = builder.build();
		notification.flags |= r.flags;
		return notification;
	}
}
