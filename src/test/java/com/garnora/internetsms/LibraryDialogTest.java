/*
 * Exercises library dialog fragments and the notification helper inside a started MainActivity.
 * show passes an argument bundle to a fragment, shows it on the activity, idles the main looper
 * and returns the newest AlertDialog for the test to click. Button callbacks are given by class
 * rather than by instance, so Answer records what it receives in a static field that the test
 * reads after the click. The notification test needs no activity and works on the application's
 * NotificationManager directly.
 */
package com.garnora.internetsms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.galteza.library.ViewIds;
import com.galteza.library.fragments.ButtonType;
import com.galteza.library.fragments.LayoutDialogFragment;
import com.galteza.library.fragments.MyDialogFragment;
import com.galteza.library.fragments.MyDialogFragment.MyDialogFragmentButton;
import com.galteza.library.fragments.MyDialogFragmentButtonCallback;
import com.galteza.library.utils.NotificationHelper;

import java.util.ArrayList;

import org.holoeverywhere.app.ao;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LibraryDialogTest {
	/**
	 * Callback named by class in a button description: it stores the button code, the fragment and
	 * the bundle's title, then returns true.
	 */
	public static class Answer implements MyDialogFragmentButtonCallback {
		/**
		 * This field is static because the test never holds the instance the dialog creates; each
		 * click overwrites it.
		 */
		static Object[] seen;

		@Override
		public boolean onButtonClick(DialogInterface dialog, int which, org.holoeverywhere.app.a activity, ao fragment, Bundle bundle) {
			seen = new Object[] {which, fragment, bundle.getString("title")};
			return true;
		}
	}

	/**
	 * Idling after the fragment is shown lets the pending transaction and dialog creation run, so
	 * getLatestDialog sees the new dialog.
	 */
	static AlertDialog show(MainActivity activity, MyDialogFragment dialog, Bundle args) {
		dialog.b(args);
		dialog.a(activity.d(), "dialog");
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Providers and services are set up before the activity is built, and start-up tasks run only
	 * once the activity exists; the other test classes repeat this order.
	 */
	static MainActivity launch() throws Exception {
		AppStart.registerProviders();
		AppStart.startServices(RuntimeEnvironment.getApplication());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppStart.runTasks(RuntimeEnvironment.getApplication());
		return activity;
	}

	@Test
	public void dialogButtonsRunTheirCallbackClasses() throws Exception {
		MainActivity activity = launch();
		MyDialogFragment fragment = new MyDialogFragment();
		Bundle args = new Bundle();
		args.putString("title", "Details");
		// The message is HTML: the bold tag becomes a StyleSpan over the first four characters,
		// and the text shown is "Sent to 2".
		args.putString("message", "<b>Sent</b> to 2");
		ArrayList<MyDialogFragmentButton> buttons = new ArrayList<MyDialogFragmentButton>();
		buttons.add(new MyDialogFragmentButton(ButtonType.POSITIVE, "Copy", Answer.class));
		buttons.add(new MyDialogFragmentButton(ButtonType.NEGATIVE, "Show", Answer.class));
		args.putParcelableArrayList("buttons", buttons);
		AlertDialog dialog = show(activity, fragment, args);
		assertEquals("Details", shadowOf(dialog).getTitle().toString());
		Spanned message = (Spanned) shadowOf(dialog).getMessage();
		assertEquals("Sent to 2", message.toString());
		assertEquals(1, message.getSpans(0, 4, StyleSpan.class).length);
		// Clicking the negative button must reach Answer with that button code, the same fragment
		// instance and the title from the arguments.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(new Object[] {DialogInterface.BUTTON_NEGATIVE, fragment, "Details"}, Answer.seen);
	}

	@Test
	public void layoutDialogShowsItsLayoutAndAnOkButton() throws Exception {
		MainActivity activity = launch();
		LayoutDialogFragment fragment = new LayoutDialogFragment();
		Bundle args = new Bundle();
		// Only a layout id is passed; the fragment uses it as the dialog body and adds an OK
		// button.
		args.putInt("layout", R.layout.inline_retry);
		AlertDialog dialog = show(activity, fragment, args);
		// The view the fragment holds must be the very view found inside the dialog, and it must
		// be on screen.
		assertSame(fragment.m(), dialog.findViewById(ViewIds.inlineRetry));
		assertTrue(fragment.m().isShown());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button dismisses the dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void progressNotificationShowsThePercentUntilCancelled() {
		// Both static fields are cleared so the helper does not reuse a context or manager left
		// over from an earlier test in the same JVM.
		NotificationHelper.context = null;
		NotificationHelper.notificationManager = null;
		NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
		// Progress 0 posts an indeterminate bar under id 4711.
		NotificationHelper.showProgressNotification(null, 0, "Sending", "Queued", 0, 4711);
		assertTrue(shadowOf(manager).getNotification(4711).extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE));
		// A second call with the same id replaces that notification with 40 percent, the new text
		// and the ongoing flag, so the user cannot swipe it away.
		NotificationHelper.showProgressNotification(null, 0, "Sending", "Half way", 40, 4711);
		Notification notification = shadowOf(manager).getNotification(4711);
		assertEquals("Half way", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		// Cancelling by id leaves no notification at all.
		NotificationHelper.cancelNotification(4711);
		assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
	}
}
