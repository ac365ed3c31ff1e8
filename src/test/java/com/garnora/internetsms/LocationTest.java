package com.garnora.internetsms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.galteza.library.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import providers.SmsStandIn;

/** Location-aware tasks through the Android Inbox, as MainActivity runs them. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {
	private ActivityController<MainActivity> launch(boolean providersOn) throws Exception {
		AppStart.registerProviders();
		SmsStandIn.addMessage(RuntimeEnvironment.getApplication().getContentResolver(), "+233201234567", "Hello", System.currentTimeMillis(), 1);
		LocationManager device = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
		// The GPS and network providers share one switch, so providersOn=false leaves no provider
		// on.
		shadowOf(device).setProviderEnabled(LocationManager.GPS_PROVIDER, providersOn);
		shadowOf(device).setProviderEnabled(LocationManager.NETWORK_PROVIDER, providersOn);
		AppStart.startServices(RuntimeEnvironment.getApplication());
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		AppStart.runTasks(RuntimeEnvironment.getApplication());
		return controller;
	}

	@Test
	public void providersOffAsksToTurnOnGpsAndOpensTheSettings() throws Exception {
		MainActivity activity = launch(false).get();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("Please turn on your GPS device."));
		// The positive button opens the system location settings for a result, with request code
		// 10.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
		assertEquals(10, settings.requestCode);
	}

	@Test
	public void recreatedFragmentShowsItsFailedTaskAgain() throws Exception {
		ActivityController<MainActivity> controller = launch(false);
		// After recreation the failed task shows again as the inline retry view, with the same
		// message in its error text.
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		View retry = controller.get().findViewById(R.id.contentView).findViewById(ViewIds.inlineRetry);
		assertEquals(View.VISIBLE, retry.getVisibility());
		assertEquals("Please turn on your GPS device.", ((TextView) retry.findViewById(ViewIds.errorText)).getText().toString());
	}
}
