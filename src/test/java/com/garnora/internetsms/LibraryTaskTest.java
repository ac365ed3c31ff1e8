package com.garnora.internetsms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galteza.library.app.AppConfig;
import com.galteza.library.app.UrlKey;
import com.galteza.library.fragments.ServiceFragment;
import com.galteza.library.network.BaseFragment;
import com.galteza.library.network.NetworkAsyncTask;
import com.galteza.library.network.ProgressMode;
import com.galteza.library.tasks.GenericTask;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.holoeverywhere.LayoutInflater;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** NetworkAsyncTask run from a fragment of MainActivity against the library's service. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LibraryTaskTest {
	/**
	 * Minimal service fragment: it declares one service name, Echo, and its view is a frame
	 * holding a single TextView.
	 */
	public static class Host extends ServiceFragment {
		@Override
		public String[] getServiceNames() {
			return new String[] {"Echo"};
		}

		@Override
		public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			FrameLayout frame = new FrameLayout(G());
			frame.addView(new TextView(G()));
			return frame;
		}
	}

	/**
	 * Request given to the tasks: it turns a path into a URL and counts load calls, its only sign
	 * that an answer arrived.
	 */
	static class Echo extends BaseFragment {
		String url;
		int loads;

		Echo(String path) {
			super((byte) 0);
			// Absolute URLs are kept as they are; any other path is appended to the Android API
			// base URL, so "echo?delay=1000" becomes that base followed by the path.
			url = path.startsWith("http") ? path : AppConfig.getServiceUrl(UrlKey.SERVICE_ANDROID_API) + path;
		}

		@Override
		public ch.boye.httpclientandroidlib.client.methods.i createRequest(Bundle args) {
			return new ch.boye.httpclientandroidlib.client.methods.f(url);
		}

		@Override
		public void load() {
			loads++;
		}
	}

	/**
	 * Kept so tests can recreate, pause and stop the activity around a running task.
	 */
	ActivityController<MainActivity> controller;
	Host host;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		AppStart.registerProviders();
		AppStart.startServices(RuntimeEnvironment.getApplication());
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		AppStart.runTasks(RuntimeEnvironment.getApplication());
		host = new Host();
		// commitNow attaches the fragment at once, so its view exists when run reads host.m().
		controller.get().getFragmentManager().beginTransaction().add(android.R.id.content, host, "host").commitNow();
	}

	/**
	 * Mode, tag and container view are set before executeTask; the tag "Echo" comes back as the
	 * progress dialog title and the notification title.
	 */
	NetworkAsyncTask run(NetworkAsyncTask task, ProgressMode mode, Echo echo) {
		task.mode = mode;
		task.setTag("Echo");
		task.setContainerView(host.m());
		task.executeTask(echo);
		return task;
	}

	NetworkAsyncTask run(ProgressMode mode, Echo echo) {
		return run(new NetworkAsyncTask(host, "Echo", (byte) 0), mode, echo);
	}

	/**
	 * Polls at most 200 times with 50 ms sleeps, about 10 seconds in all, idling the main looper
	 * each round so results posted from the worker thread are handled. On timeout it returns
	 * quietly and leaves the failure to the assertions that follow.
	 */
	static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void finish(NetworkAsyncTask task) throws InterruptedException {
		until(() -> task.getStatus() == AsyncTask.Status.FINISHED);
	}

	static String message() {
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	static List<Notification> notifications() {
		return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
	}

	@Test
	public void progressDialogShowsWhileTheRequestRunsThenTheAnswerLoads() throws Exception {
		// The server holds the answer for about 1000 ms, long enough for the dialog to be seen
		// while the request runs.
		Echo echo = new Echo("echo?delay=1000");
		NetworkAsyncTask task = run(ProgressMode.PD, echo);
		until(() -> ShadowDialog.getLatestDialog() != null);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertEquals("Echo", shadowOf(progress).getTitle());
		finish(task);
		assertEquals(1, echo.loads);
		assertFalse(progress.isShowing());
	}

	@Test
	public void cancelInTheProgressDialogCancelsTheTaskAndAbortsItsRequest() throws Exception {
		// An 8000 ms delay far exceeds the 4000 ms limit checked below, so finishing in time shows
		// the request was aborted rather than waited out.
		Echo echo = new Echo("echo?delay=8000");
		NetworkAsyncTask task = run(ProgressMode.PD, echo);
		until(() -> ShadowDialog.getLatestDialog() != null);
		// Gives the request time to start before cancel is clicked.
		Thread.sleep(500);
		AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
		long start = System.currentTimeMillis();
		progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		finish(task);
		assertTrue(task.isCancelled());
		assertTrue(System.currentTimeMillis() - start < 4000);
		assertFalse(progress.isShowing());
		assertEquals(0, echo.loads);
	}

	@Test
	public void failuresShowTheirMessageExceptInModeNoneAndGenericLoadsAnyAnswer() throws Exception {
		// Three failures and the message each must show: an action the server does not know, the
		// main site URL in place of the API whose answer is not what the task expects, and port 1
		// on the loopback address, which refuses the connection.
		String[][] failures = {
				{"nothing", "Error: Unknown action: nothing"},
				{AppConfig.getServiceUrl(UrlKey.SERVICE_MAIN_URL), "Error: Unexpected response from server! Currently pointed to "
						+ AppConfig.getServiceUrl(UrlKey.SERVICE_ANDROID_API)},
				{"http://127.0.0.1:1/", "Connection refused!"}};
		for (String[] failure : failures) {
			Echo echo = new Echo(failure[0]);
			finish(run(ProgressMode.PD, echo));
			assertEquals(0, echo.loads);
			assertEquals(failure[1], message());
		}
		// GenericTask hands any answer to load, even the unknown-action reply that the plain task
		// treats as an error.
		Echo generic = new Echo("nothing");
		finish(run(new GenericTask(host, "Echo"), ProgressMode.PD, generic));
		assertEquals(1, generic.loads);

		ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// With no networks and no active network info, the task sees no connection.
		shadowOf(network).clearAllNetworks();
		shadowOf(network).setActiveNetworkInfo(null);
		Dialog last = ShadowDialog.getLatestDialog();
		// In mode NONE the failure shows no dialog, so the latest dialog stays the same one.
		finish(run(ProgressMode.NONE, new Echo("echo")));
		assertSame(last, ShadowDialog.getLatestDialog());
		finish(run(ProgressMode.PD, new Echo("echo")));
		assertEquals("No internet connection", message());
	}

	@Test
	public void notificationBarShowsTheProgressUntilTheEnd() throws Exception {
		Echo echo = new Echo("echo?delay=1000");
		// In NOTIFICATION_BAR mode progress goes to a notification titled with the tag and
		// carrying a content intent, and the notification is removed when the task ends.
		NetworkAsyncTask task = run(ProgressMode.NOTIFICATION_BAR, echo);
		until(() -> !notifications().isEmpty());
		assertEquals("Echo", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
		assertNotNull(notifications().get(0).contentIntent);
		finish(task);
		assertEquals(1, echo.loads);
		assertTrue(notifications().isEmpty());
	}

	@Test
	public void recreatedFragmentShowsTheRunningTaskAgain() throws Exception {
		Echo echo = new Echo("echo?delay=2000");
		NetworkAsyncTask task = run(ProgressMode.PD, echo);
		until(() -> ShadowDialog.getLatestDialog() != null);
		Dialog before = ShadowDialog.getLatestDialog();
		// Recreating replaces the activity and its fragment. The running task must close the old
		// dialog, show a new one and still deliver its answer exactly once.
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog after = ShadowDialog.getLatestDialog();
		assertNotSame(before, after);
		assertFalse(before.isShowing());
		assertTrue(after.isShowing());
		finish(task);
		assertEquals(1, echo.loads);
		assertFalse(after.isShowing());
	}

	@Test
	public void failureWhileTheActivityIsStoppedComesAsANotification() throws Exception {
		NetworkAsyncTask task = run(ProgressMode.PD, new Echo("nothing?delay=500"));
		// Once the activity is paused, has saved its state and is stopped, the failure arrives as
		// a notification titled with the app name, with the error as its ticker text.
		controller.pause().saveInstanceState(new Bundle()).stop();
		finish(task);
		Notification notification = notifications().get(0);
		assertEquals("Error: Unknown action: nothing", notification.tickerText.toString());
		assertEquals("Internet SMS", notification.extras.getString(Notification.EXTRA_TITLE));
	}
}
