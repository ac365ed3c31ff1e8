/*
 * Logs today's contact birthdays when the service is created, then listens for birthday request
 * broadcasts on the local broadcast manager until it is destroyed. queryBirthdays builds the
 * contacts-provider query that onCreate runs with today's month and day. onBind returns null, so
 * the service can only be started, not bound.
 */
package com.garnora.internetsms.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.garnora.internetsms.DateFormatter;

public class BirthdayService extends Service
{
	
	private BroadcastReceiver receiver;
	
	/**
	 * The receiver exists before onCreate registers it, so onDestroy unregisters the same
	 * instance.
	 */
	public BirthdayService()
	{
		receiver = new BirthdayReceiver(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * A null date returns every birthday event row; any other date keeps only rows whose stored
	 * date ends with that text.
	 */
	final Cursor queryBirthdays(final String date)
	{
		Uri contacts = ContactsContract.Data.CONTENT_URI;
		String[] projection = new String[] {CommonDataKinds.Event.DISPLAY_NAME, CommonDataKinds.Event.CONTACT_ID, CommonDataKinds.Event.DATA1};
		String selection;
		String[] selectionarg;
		
		if (date == null) {
			selection = Event.MIMETYPE + "= ? AND " + Event.TYPE + "=" + Event.TYPE_BIRTHDAY;
			selectionarg = new String[] { Event.CONTENT_ITEM_TYPE };
		}
		else 
		{
			selection = Event.MIMETYPE + "= ? AND " + Event.TYPE + "=" + Event.TYPE_BIRTHDAY + " AND "+ Event.DATA1 + " LIKE ?";
			// The leading % makes this a suffix match, so "05-14" matches a stored "1990-05-14".
			selectionarg = new String[] { Event.CONTENT_ITEM_TYPE, "%"+date };
		}
		
		return getContentResolver().query(contacts, projection, selection, selectionarg, null);
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		Log.v("BirthdayService", "service created");
		
		// Only month and day are used, so the year in a stored birthday plays no part in the
		// match.
		String currdate = DateFormatter.formatTime(System.currentTimeMillis(), "MM-dd");
		
		Cursor cur = queryBirthdays(currdate);
		
		int colIndex = cur.getColumnIndex(Event.DATA1);
		int nameIndex = cur.getColumnIndex(Event.DISPLAY_NAME);
		
		Log.v("BirthdayService", "Record: " + cur.getCount());
		
		while (cur.moveToNext()) 
		{
			String colData = cur.getString(colIndex);
			String name = cur.getString(nameIndex);
			Log.d("BirthdayService", "Name: " + name + ", Birthday: " + colData);
		}
		
		cur.close();
		
		IntentFilter filter = new IntentFilter("com.garnora.internetsms.intent.birthday_service_request");    		 
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver,filter);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
	}
}
