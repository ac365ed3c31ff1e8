/*
 * Plays the host's part of Android for the app, and several tests share the static helpers. start
 * seeds two contacts, one with a birthday on today's month and day, and two messages, then starts
 * StandInServer and launches whatever activity the package's launcher intent names. It runs the
 * tasks, lets two seconds of main-looper time pass, lays the window out at 480x800 and draws it.
 * Callers use the helpers in this order: registerProviders, startServices, build the activity,
 * then runTasks.
 */
package com.garnora.internetsms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLocationManager;

import com.galteza.library.network.NetworkAsyncTask;
import com.galteza.library.network.NetworkTasks;
import com.galteza.library.services.LocationService;
import com.galteza.library.utils.NotificationHelper;
import com.garnora.internetsms.settings.MySettingsProvider;

import providers.ContactsStandIn;
import providers.SmsStandIn;
import standin.StandInServer;

/**
 * The start: does the host's part of Android for the app (its services, the launcher intent),
 * writes target/screen.png and prints the texts the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		registerProviders();
		ContentResolver resolver = app.getContentResolver();
		long ann = ContactsStandIn.addContact(resolver, "Ann Mensah", "+233201234567");
		// Digits are not pattern letters in SimpleDateFormat, so 1990 is copied literally: the
		// result is 1990 followed by today's month and day.
		ContactsStandIn.addBirthday(resolver, ann, new SimpleDateFormat("1990-MM-dd", Locale.US).format(new Date()));
		ContactsStandIn.addContact(resolver, "Kofi Boateng", "+233247654321");
		SmsStandIn.addMessage(resolver, "+233201234567", "See you at six", System.currentTimeMillis() - 60000, 1);
		SmsStandIn.addMessage(resolver, "+233247654321", "Happy new month!", System.currentTimeMillis(), 2);
		StandInServer.start();
		startServices(app);
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher's class is loaded by name and built with the launcher intent itself, so the
		// activity sees the same intent a device would give it.
		Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
		runTasks(app);
		// Advances the main looper's clock by two seconds so delayed posts run before the screen
		// is drawn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		View screen = activity.getWindow().getDecorView();
		// The decor view is measured and laid out at exactly the bitmap's size before drawing, so
		// the bitmap holds the full 480x800 screen.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target directory must already exist, or opening the file throws.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		printTexts(screen);
		System.out.println("screenshot: target/screen.png");
	}

	/**
	 * The phone's contacts and SMS providers, which the host supplies. Each test is a new process
	 * for the app, so the statics an earlier test left go first.
	 */
	static void registerProviders() throws Exception {
		// MySettingsProvider keeps a private static instance, so it is cleared by reflection; the
		// next access then builds one for this test's application.
		Field settings = MySettingsProvider.class.getDeclaredField("instance");
		settings.setAccessible(true);
		settings.set(null, null);
		NetworkTasks.tasks = null;
		NotificationHelper.context = null;
		NotificationHelper.notificationManager = null;
		// A monitor thread left from an earlier test is interrupted and joined, so it has ended
		// before this test's services start a new one.
		if (LocationService.monitorThread != null) {
			LocationService.monitorThread.interrupt();
			LocationService.monitorThread.join();
		}
		Robolectric.setupContentProvider(ContactsStandIn.class, "com.android.contacts");
		// One provider class serves both the sms and mms-sms authorities, so thread and message
		// queries reach the same store.
		Robolectric.setupContentProvider(SmsStandIn.class, "sms");
		Robolectric.setupContentProvider(SmsStandIn.class, "mms-sms");
	}

	/** Creates each service the app started, and the one its tasks bind, and lets a bind reach them. */
	static void startServices(Application app) throws Exception {
		ShadowApplication host = shadowOf(app);
		Intent intent;
		// Drains the queue of started services, hosting each by the class its intent names.
		while ((intent = host.getNextStartedService()) != null) {
			host(app, Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent);
		}
		// LocationService is hosted even when nothing started it, with an explicit intent for its
		// class.
		host(app, LocationService.class, new Intent(app, LocationService.class));
	}

	private static void host(Application app, Class<? extends Service> type, Intent intent) {
		// Created, then started with flags 0 and start id 1; its onBind result is registered so a
		// bindService for this intent gets that binder under this component name.
		Service service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type), service.onBind(intent));
	}

	/** Runs the app's background tasks to their end, the device reporting a gps fix meanwhile. */
	static void runTasks(Application app) throws InterruptedException {
		ShadowLocationManager device = shadowOf(app.getSystemService(LocationManager.class));
		shadowOf(Looper.getMainLooper()).idle();
		// At most 300 passes of about 100 ms each. The monitor thread is read only when busy() is
		// false, and then without a null check, so startServices must have set it.
		for (int i = 0; i < 300 && (busy() || LocationService.monitorThread.isAlive()); i++) {
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(5.6037);
			fix.setLongitude(-0.187);
			fix.setAccuracy(10);
			// Each pass reports a new fix stamped with the current time.
			fix.setTime(System.currentTimeMillis());
			device.simulateLocation(fix);
			// The sleep lets background threads progress; the idle then runs what they posted to
			// the main thread.
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Runs the callbacks posted by the last task to finish.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * True while any live thread's class is named ContactLoader, or any task registered in
	 * NetworkTasks has not reached FINISHED.
	 */
	private static boolean busy() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getSimpleName().equals("ContactLoader")) {
				return true;
			}
		}
		for (HashMap<Long, NetworkAsyncTask> tasks : NetworkTasks.getTasks().values()) {
			for (NetworkAsyncTask task : tasks.values()) {
				if (task.getStatus() != AsyncTask.Status.FINISHED) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Depth-first in child order; a view that is not VISIBLE is skipped together with its whole
	 * subtree.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
