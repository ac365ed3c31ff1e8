/*
 * Robolectric tests that start the app as it starts at launch. They register providers and start
 * services on the test application, then drive MainActivity through its lifecycle. The checks
 * cover the navigation list, the first fragment opened and the activity recorded as current. The
 * last test builds FacebookLoginActivity on its own, without the provider and service setup.
 */
package com.garnora.internetsms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.galteza.library.app.CurrentActivityHolder;
import com.garnora.internetsms.fragments.AndroidInboxFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startShowsTheSevenNavigationEntriesAndOpensTheFirst() throws Exception {
		// Providers and services are set up before any activity is built, as they are at app
		// start.
		AppStart.registerProviders();
		AppStart.startServices(RuntimeEnvironment.getApplication());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs what setup posted to the main looper, so that queued work has finished before the
		// checks read the views.
		shadowOf(Looper.getMainLooper()).idle();
		// The navigation list is the ListView with the platform list id inside the left pane.
		ListView list = (ListView) activity.findViewById(R.id.leftPane).findViewById(android.R.id.list);
		String[] titles = {"Android Inbox", "Compose", "Outbox", "Draft", "Sent", "Today's Birthdays", "Settings"};
		// The count is checked first, so a missing or extra entry fails here and not partway
		// through the loop.
		assertEquals(titles.length, list.getAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], ((NavigationItem) list.getAdapter().getItem(i)).getTitle());
		}
		// The first entry, Android Inbox, must already be in the content view without any click.
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.contentView) instanceof AndroidInboxFragment);
	}

	@Test
	public void anActivityBackInFrontIsTheCurrentOneAgain() throws Exception {
		AppStart.registerProviders();
		AppStart.startServices(RuntimeEnvironment.getApplication());
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		first.pause().stop();
		// A second activity runs a full cycle and is destroyed while the first is stopped.
		// Bringing the first back must make it current again, not leave the holder pointing at the
		// destroyed one.
		Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
		first.restart().start().resume();
		assertSame(first.get(), CurrentActivityHolder.currentActivity.get());
	}

	@Test
	public void facebookLoginOpensWithItsButton() {
		FacebookLoginActivity activity = Robolectric.buildActivity(FacebookLoginActivity.class).setup().get();
		// isShown is true only if the button and all of its ancestors are visible.
		assertTrue(activity.findViewById(R.id.facebookLoginBtn).isShown());
	}
}
