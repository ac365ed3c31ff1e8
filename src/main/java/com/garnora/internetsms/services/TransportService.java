/*
 * Sends SMS text through one of three HTTP gateways using a stored account, and records each send
 * in the message store. Requests arrive through the binder or through local broadcasts handled by
 * CommandReceiver. sendToNumbers turns a comma-separated string into contacts, and sendMessage
 * expands groups through the contacts provider, then starts a SendThread with the flat contact
 * list. triggerSend checks the input, saves the message, splits recipients into batches, sends
 * each batch, then files the outcome and broadcasts a result. pendingMessageIds is shared so a
 * message that is already being sent is not queued again.
 */
package com.garnora.internetsms.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import ch.boye.httpclientandroidlib.NameValuePair;
import ch.boye.httpclientandroidlib.conn.j;
import ch.boye.httpclientandroidlib.message.BasicNameValuePair;

import com.galteza.library.network.SessionClient;
import com.galteza.library.utils.NotificationHelper;
import com.garnora.internetsms.InternetSMSApplication;
import com.garnora.internetsms.R;
import com.garnora.internetsms.exceptions.MessageException;
import com.garnora.internetsms.models.InternetSMSMessage;
import com.garnora.internetsms.models.InternetSMSMessageDao;
import com.garnora.internetsms.models.SMSAccount;
import com.garnora.internetsms.recipient.Contact;
import com.garnora.internetsms.recipient.Group;
import com.garnora.internetsms.recipient.Recipient;
import com.garnora.internetsms.settings.SMSGateway;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TransportService extends Service {

	static final String TAG = TransportService.class.getSimpleName();
	private BroadcastReceiver requestReceiver;
	/**
	 * Message store resolved once from the application's DAO session when the service object is
	 * built; every load, insert and update below goes through it.
	 */
	final InternetSMSMessageDao messageDao = InternetSMSApplication.getDaoSession().getInternetSMSMessageDao();
	/**
	 * Ids of messages now being sent. triggerSend adds the saved id and removes it on each exit
	 * after that point, and sendToNumbers refuses any nonzero id found here.
	 */
	final ArrayList<Long> pendingMessageIds = new ArrayList<Long>();
		
	/**
	 * A key of 0 marks a message not yet stored: it is inserted and the new row id is returned.
	 * Any other key updates the row and returns the key unchanged.
	 */
	private long saveMessage(InternetSMSMessage msg, long key)
	{
		long id = key;
		if (key == 0)
		{
			id = messageDao.insert(msg);
		}
		else
		{
			messageDao.update(msg);
		}
		
		return id;
	}
	
	/**
	 * Mirrors saveMessage: key 0 gives a fresh unsaved message, and any other key loads that row
	 * while holding the messageDao lock.
	 */
	private InternetSMSMessage loadMessage(long key)
	{
		InternetSMSMessage msg;
		if (key == 0)
		{
			msg = new InternetSMSMessage();
		}
		else
		{
			synchronized (messageDao)
			{
				msg = messageDao.load(key);
			}
		}
		
		return msg;
	}
	
	/**
	 * Builds the comma-separated address stored with a message, keeping only the digits of each
	 * number.
	 */
	private static String formatNumbers(List<Contact> contacts)
	{
		StringBuilder sb = new StringBuilder();
		
		int contactsLength = contacts.size();
		
		for (int index=0;index<contactsLength;++index)
		{
			if (index > 0)
				sb.append(",");
			
			String number = contacts.get(index).getNumber().trim();
		
			// Strips every non-digit, so "+1 (555) 010-2030" becomes "15550102030".
			number = number.replaceAll("[^0-9]+", "");
			number = number.replaceAll("(<.+?>|\\-)", "");
			number = number.replaceAll(" ", "");
		
			sb.append(number);
		}
		
		return sb.toString();
	}
	
	/**
	 * Uses the same comma joining as formatNumbers, but the gateway shapes each number, because
	 * this string goes into the request rather than into the store.
	 */
	private static String formatContacts(List<Contact> contacts, SMSGateway gateway)
	{
		StringBuilder sb = new StringBuilder();
		
		int contactsLength = contacts.size();
		
		for (int index=0;index<contactsLength;++index)
		{
			if (index > 0)
				sb.append(",");
			
			Contact contact = contacts.get(index);
		
			sb.append(gateway.formatContactNumber(contact));
		}
		
		return sb.toString();
	}
	
	// drops the query string, which carries the account credentials
	private static String withoutQuery(String url)
	{
		// Null passes through; "a/b?user=x" becomes "a/b", and a string with no '?' is returned
		// whole.
		if (url == null)
			return null;
		
		int queryStart = url.indexOf('?');
		return (queryStart < 0) ? url : url.substring(0, queryStart);
	}
	
	/**
	 * Every service reply goes out under one action on the application context's local broadcast
	 * manager, so the static helpers need no service instance.
	 */
	private static void broadcastResponse(Bundle extras)
	{
		Intent i = new Intent("com.garnora.internetsms.intent.transport_service_response");
    	i.putExtras(extras);
    	
    	LocalBroadcastManager.getInstance(InternetSMSApplication.getInstance().getApplicationContext()).sendBroadcast(i);
	}
	
	/**
	 * Always stamps the update time and writes the row. A folderType of 0 leaves the folder as it
	 * was, which keeps the message in folder 4 on the failure paths in triggerSend.
	 */
	private void updateMessageFolder(InternetSMSMessage outMsg, int folderType)
	{
    	Date date = new Date();
    	
    	outMsg.setUpdated(date);
    	if (folderType != 0)
    		outMsg.setFolder(folderType);
    	
    	messageDao.update(outMsg);
	}
	
	/**
	 * Listeners tell errors from successes by the boolean "error" extra, and the text travels in
	 * "message"; broadcastSuccess below builds the same bundle with false.
	 */
	private static void broadcastError(String text)
	{
		Bundle extras = new Bundle();
		extras.putBoolean("error", true);
		extras.putString("message", text);
		
		broadcastResponse(extras);
	}
	
	private static void broadcastSuccess(String text)
	{
		Bundle extras = new Bundle();
		extras.putBoolean("error", false);
		extras.putString("message", text);

		broadcastResponse(extras);
	}
	
	/**
	 * The receiver is made once here, so onCreate and onDestroy register and unregister the same
	 * instance.
	 */
	public TransportService()
	{		
		requestReceiver = new CommandReceiver(this);			
	}
	
	private final IBinder binder = new TransportBinder(this);
	/**
	 * Main-looper handler, assigned in onCreate.
	 */
	Handler handler;
	/**
	 * Static, so it holds the most recent send thread across service instances. Each sendMessage
	 * replaces it, and onBind only reads it for logging.
	 */
	public static Thread sendThread = null;
	
	/**
	 * Reads membership rows for the group's row id, then queries each member's phone rows and
	 * keeps one number per member. Members with no phone rows are left out, and both cursors are
	 * closed before returning.
	 */
	public final List<Contact> getContactsForGroup(Group group)
	{		
		Uri contentUri = ContactsContract.Data.CONTENT_URI;
        String[] projection = new String[] {CommonDataKinds.GroupMembership.GROUP_ROW_ID, CommonDataKinds.Phone.DISPLAY_NAME, CommonDataKinds.GroupMembership.CONTACT_ID};
        // The id is a long, so it can be placed in the selection without quoting.
        String selection = CommonDataKinds.GroupMembership.GROUP_ROW_ID + "=" + group.getId();
        
        Cursor cursor = getContentResolver().query(contentUri, projection, selection, null,null);
        
        List<Contact> contacts = new ArrayList<Contact>();
        while (cursor.moveToNext())
        {
        	long id = cursor.getLong(cursor.getColumnIndex(CommonDataKinds.Phone.CONTACT_ID));
            String name = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME));
                        
            Uri numberContentUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            String numberProjection = "contact_id = "+id;
                        
            // A null projection fetches every phone column; the inner cursor is closed after each
            // member's scan.
            Cursor numberCursor = getContentResolver().query(numberContentUri, null, numberProjection, null, null);            
            
            // first number found, unless a primary one turns up
            String number = null;
            while (numberCursor.moveToNext())
            {
            	String num = numberCursor.getString(numberCursor.getColumnIndex(CommonDataKinds.Phone.NUMBER));
            	
            	if (number == null)
            		number = num.trim();
            	
            	int contactFlag = numberCursor.getInt(numberCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.IS_PRIMARY));
            	// A nonzero IS_PRIMARY wins and stops the scan: rows A (not primary) then B
            	// (primary) give B, while rows with no primary flag give A.
            	if (0 != contactFlag) {

            		number = num.trim();
            		break;
            	}                
            }
            numberCursor.close();
            
            if (number != null)
            {	          
	            Contact contact = new Contact(number, name, id);
	            contacts.add(contact);
            }
        }
        
        cursor.close();
        
        return contacts;
	}
	
	/**
	 * Chooses numbers the same way as getContactsForGroup, but looks contacts up by id. The name
	 * comes from the last phone row read, and an id with no phone rows adds nothing, so the result
	 * can be shorter than ids.
	 */
	public final List<Contact> getContactsForIds(long[] ids)
	{
		ArrayList<Contact> contacts = new ArrayList<Contact>();
		
		for (long id : ids)
		{
			Uri numberContentUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
	        String numberProjection = "contact_id = "+id;
	                    
	        Cursor numberCursor = getContentResolver().query(numberContentUri, null, numberProjection, null, null);
	        
	        Log.d("phone count", "" + numberCursor.getCount());
	        
	        String number = null;
	        String name = null;
	        while (numberCursor.moveToNext())
	        {
	        	String num = numberCursor.getString(numberCursor.getColumnIndex(CommonDataKinds.Phone.NUMBER));
	        	name = numberCursor.getString(numberCursor.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME));
	        	
	        	if (number == null)
	        		number = num.trim();
	        	
	        	int contactFlag = numberCursor.getInt(numberCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.IS_PRIMARY));
	        	if (0 != contactFlag) {

	        		number = num.trim();
	        		break;
	        	}                
	        }
	        
	        if (number != null)
            {	          
	            Contact contact = new Contact(number, name, id);
	            contacts.add(contact);
            }
	        
	        numberCursor.close();
		}
		
		return contacts;
	}   
	
	public final void sendToNumbers(String numbers, String message, long accountId, int notifyId, long messageId)
	{
		// Id 0 stands for an unsaved message and is never treated as a duplicate. A nonzero id
		// already in pendingMessageIds only gets a toast posted on the main looper.
		if (messageId == 0 || !pendingMessageIds.contains(messageId))
		{
			// Entries are trimmed and blanks dropped, so "a, ,b," yields two contacts, each with a
			// null name and id 0.
			String[] numArray = numbers.split(",");
        
			ArrayList<Contact> contacts = new ArrayList<Contact>();
		
			for (String num : numArray)
			{
				if (!TextUtils.isEmpty(num.trim()))
					contacts.add(new Contact(num.trim(), null, 0));
			}
		
			sendMessage(contacts, message, accountId, notifyId, messageId);
		}
		else
		{
			Log.v(TAG, "already sending this message with id " + messageId);
			final String tmpMessage = "Already sending this message...";
			Handler mainHandler = new Handler(Looper.getMainLooper());
			mainHandler.post( new ServiceToastRunnable(TransportService.this, tmpMessage));	
		}
	}
	
	/**
	 * Synchronized with triggerSend on the service. Contacts are copied as they are; every other
	 * recipient is cast to Group and expanded with a provider query on the calling thread. The
	 * flat list then goes to a new SendThread, which replaces the static sendThread.
	 */
	public final synchronized void sendMessage(final List<? extends Recipient> recipients, final String message, final long accountId, final int notifyId, final long messageId)
	{

		Log.v(TAG, "sendMessage called");
		ArrayList<Contact> contacts = new ArrayList<Contact>();
		
		// The queuing notification appears only when there is at least one recipient, though the
		// thread below is started either way.
		if (recipients.size() > 0)
    	{
    		NotificationHelper.showProgressNotification(null, System.currentTimeMillis(), getString(R.string.app_name), "Queuing message...", 0, notifyId);
    	}
		
		for (Recipient recipient : recipients)
		{
			if (recipient instanceof Contact)
			{
				contacts.add((Contact) recipient);
			}
			else
			{
				List<Contact> groupContacts = getContactsForGroup((Group) recipient);
				contacts.addAll(groupContacts);
			}
		}
		
		sendThread = new SendThread(this, contacts, message, accountId, notifyId, messageId);
		sendThread.start();
	}
	
	/**
	 * Validates, saves, sends batch by batch and files the result. The empty-recipient and
	 * empty-text checks exit before anything is saved; every exit after the save removes the key
	 * from pendingMessageIds.
	 */
	public final synchronized void triggerSend(List<Contact> contacts, String message, long accountId, int notifyId, long tempMessageId)
	{ 
		Handler mainHandler = new Handler(Looper.getMainLooper());
		
		mainHandler.post( new SendingToastRunnable(TransportService.this));	
		
		Log.v(TAG,"notificationId: "+notifyId);
		
		SMSAccount account = InternetSMSApplication.getDaoSession().getSMSAccountDao().load(accountId);
				
		Log.v(TAG, "contacts=" + contacts.toString() + ",msg=" + message + ",account=" + account.toString());
		
		Log.v(TAG, "triggerSend called");	
	
		String username = null;
		String password = null;
		SMSGateway gateway = null;
	
		username = account.getUsername();
		password = account.getPassword();
		// The account stores the gateway as an ordinal, so that value must be a valid index into
		// SMSGateway.values().
		gateway = SMSGateway.values()[account.getGateway()];
		
		// contacts whose batch failed and contacts whose batch went through
		ArrayList<Contact> failedRecipients = new ArrayList<Contact>();
		ArrayList<Contact> successRecipients = new ArrayList<Contact>();
	
		Log.v(TAG,"recipients=" + contacts.size());
		if (contacts.size() == 0)
		{
			NotificationHelper.cancelNotification(notifyId);
			broadcastError(getString(R.string.no_recipient_selected));
			return;
		}
        
		if (message.trim().length() == 0)
		{
			NotificationHelper.cancelNotification(notifyId);
			broadcastError(getString(R.string.no_message_entered));
			return;
		}
	
		Date date = new Date();
		
		// With tempMessageId 0 a new message is created and inserted. Otherwise the stored message
		// is overwritten with this text and these numbers and placed in folder 4.
		InternetSMSMessage outMsg = loadMessage(tempMessageId);
		outMsg.setAddress(formatNumbers(contacts));
		outMsg.setBody(message);
		outMsg.setCreated(date);
		outMsg.setFolder(4);		
		outMsg.setGateway(gateway.ordinal());
		outMsg.setUpdated(date);		
		
		// key is the row id after saving, new or existing, and marks the message as in flight
		// until the send ends.
		final long key = saveMessage(outMsg, tempMessageId);
		pendingMessageIds.add(key);
		
		long when = System.currentTimeMillis();
		
		String title = getString(R.string.app_name);
		String tickerText = getString(R.string.sending_sms);
		String contentText = getString(R.string.connecting_to_gateway);
	
		NotificationHelper.showProgressNotification(null, when, title, contentText, 0, notifyId);
        
		try {
			// Values are URL-encoded once for the query-string gateways; the BULKSMS form path
			// decodes them back before building its fields.
			message = URLEncoder.encode(message, "utf-8");
			username = URLEncoder.encode(username, "utf-8");
			password = URLEncoder.encode(password, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		if (message == null) {
			return;
		}
		
		String sourceId = null;
		
		// An account without a sender id leaves sourceId null, whichever of the two exceptions the
		// lookup raises.
		try
		{
			sourceId = account.getSenderID().getSenderId();
		}
		catch (IndexOutOfBoundsException e)
		{
			Log.v(TAG, "account has no sender Id");
		}
		catch (NullPointerException e)
		{
		}
		
		// These two gateways put the sender id in every request, so without one the send stops
		// here. The saved message keeps folder 4.
		if ((gateway == SMSGateway.IYAM || gateway == SMSGateway.MYTXTBOX) && TextUtils.isEmpty(sourceId))
		{			
			broadcastError(getString(R.string.sender_id_required_for_account) + " " + gateway);
			NotificationHelper.cancelNotification(notifyId);						
			pendingMessageIds.remove(key);
			return;
		}
		
		Log.i(TAG, "using " + gateway);
		String base = null;
		
		// For the GET gateways, credentials and the sender id go into the base query string, and
		// each batch appends its own text and numbers.
		if (gateway == SMSGateway.MYTXTBOX)
		{
			base = "https://api.smsgh.com/v3/messages/send?";
			base += "ClientId="+username+"&ClientSecret="+password+"&RegisteredDelivery=true&ClientReference=1234";
		
			base += "&From="+sourceId;
		}
		else if (gateway == SMSGateway.IYAM)
		{
			base = "http://iyam.mobi/apiv1/?";
			base += "action=sendsms";
			base += "&userid="+username;
			base += "&password="+password;
		
			base += "&sender="+sourceId;
		}
		else if (gateway == SMSGateway.BULKSMS)
		{
			// BULKSMS takes its URL from the enum and sends credentials as form fields instead.
			base = SMSGateway.BULKSMS.getURL();
		}
		
		Log.v(TAG, "base="+withoutQuery(base));
		
		// number sent per time
		int perbatch = 0;
            
		//compute message length
		int msgLen = message.length();
		//compute uri end length
		int conLen= 0;
	
		// Batch size keeps each request near 2000 characters. It reserves the base length plus 10
		// (at least 310), subtracts the encoded text, and allows 20 characters per number. A
		// 120-character base and 90-character text give conLen 310 and perbatch
		// floor((2000-400)/20) = 80; a text long enough to make the result negative still gives 1.
		if (base.length() > 300)
			conLen = base.length() + 10;
		else
			conLen = 310;
	
		perbatch = (int) Math.max(1, Math.floor((2000-(conLen+msgLen))/20.0));     
		
		// These gateways take a single number per request, whatever the length budget allows.
		if (gateway == SMSGateway.IYAM || gateway == SMSGateway.MYTXTBOX)		
			perbatch = 1;	
		
		Log.d(TAG, "break contacts into groups of "+perbatch);
		
		//calculate group amount
		int groupAmount = (int)Math.ceil((double)contacts.size() / perbatch);
            
		int success = 0;
		
		List<Contact> sublist;
		// i advances by the size of the batch just sent, which equals perbatch except for the last
		// batch: 85 contacts with perbatch 80 give [0,80) and [80,85).
		for(int i = 0; i < contacts.size(); i+= sublist.size()){                
                        
			System.out.println(String.format("(%d, %d)", i, (i+perbatch > contacts.size())?contacts.size():(i+perbatch)));
			
			sublist = contacts.subList(i, (i+perbatch > contacts.size())?contacts.size():(i+perbatch));			
			   
			String formatted = formatContacts(sublist, gateway);
			String requestURL = null;                
            
			// BULKSMS posts to the bare base, while the other gateways carry text and numbers in
			// the query under different parameter names.
			if (gateway == SMSGateway.BULKSMS)
			{
				requestURL = base;
			}
			else if (gateway == SMSGateway.MYTXTBOX)
			{
				requestURL = base + "&Content="+message+"&To="+formatted;
			}
			else
			{ // message gateway uses this format
				requestURL = base+"&msg="+message+"&to="+formatted;
			}
			
			Log.d("requestUrl", withoutQuery(requestURL));			
		
			// Progress counts the current batch as done: i=0, perbatch 80 and 85 contacts give
			// ceil(94.1) = 95.
			int percent = (int)Math.ceil((double)(i+perbatch)/contacts.size() * 100);
			
			String sendingText;
			// Batches of up to two numbers show the numbers themselves; larger batches show a
			// count.
			if (sublist.size() <= 2)
			{				
				sendingText = formatted;
			}
			else
			{
				sendingText = ((i>0)? " another ":"") + sublist.size() + " contacts.";
			}
			
			String status = getString(R.string.sending_message_to) + " "+sendingText;
			
			when = System.currentTimeMillis();
			title = getString(R.string.app_name);
			tickerText = getString(R.string.sending_sms);
			contentText = status;
		
			NotificationHelper.showProgressNotification(null, when, title, contentText, percent, notifyId);
		
			String result = null; 
			boolean parsing = true;
						
			String okMessage = "OK";
						
			try {
				
				URI uri = new URI(requestURL);

				// Form fields get the plain, decoded values, and msisdn carries the
				// gateway-formatted comma list.
				if (gateway == SMSGateway.BULKSMS)
				{
					List<NameValuePair> nvps = new ArrayList<NameValuePair>();
					
					nvps.add(new BasicNameValuePair("username", URLDecoder.decode(username, "utf-8")));
					nvps.add(new BasicNameValuePair("password", URLDecoder.decode(password, "utf-8")));
					nvps.add(new BasicNameValuePair("message", URLDecoder.decode(message, "utf-8")));
					nvps.add(new BasicNameValuePair("msisdn", formatted));
					
					result = SessionClient.executeForm(new ch.boye.httpclientandroidlib.client.methods.h(uri), nvps).body;
				}
				else
				{
					result = SessionClient.get(uri).body;
				}
										
				Log.v(TAG, "it got here");
				Log.d("http response", result.toString());

				// A reply that is not JSON clears parsing, which skips the JSON checks; BULKSMS
				// plain-text replies are read further below.
				if (result != null)
				{						
					JSONObject jsonResult = null;
					
					try
					{
						jsonResult = new JSONObject(result);	
					}catch (JSONException jErr)
					{
						jErr.printStackTrace();
						parsing = false;
					}
					
					if (parsing && jsonResult != null) {
						
						Log.d("json", "response=" + jsonResult.toString());
						
						if (gateway == SMSGateway.IYAM)
						{
							// An IYAM error is rethrown as MessageException carrying the server's
							// exception name, which the MessageException catch handles; "success"
							// maps the result to OK.
							if (jsonResult.getString("status").equals("error"))
							{
								throw new MessageException(jsonResult.getString("exception"));
							}
							else if (jsonResult.getString("status").equals("success"))
							{									
								result = okMessage;																
							}								
						}
						else if (gateway == SMSGateway.MYTXTBOX)
						{ // Status 0 means the message was accepted
							if (jsonResult.has("Status") && jsonResult.getInt("Status") == 0) 
							{
								result = okMessage;
							}
							else if (jsonResult.has("Message"))
							{
								// A single-recipient send reports the server's Message and stops
								// here. With more recipients, the batch falls through to the
								// checks below.
								if (jsonResult.has("Status"))
								{
									if (contacts.size() == 1)
									{										
										broadcastError("Server says: " + jsonResult.getString("Message"));
										NotificationHelper.cancelNotification(notifyId);
										
										updateMessageFolder(outMsg, 0);
										pendingMessageIds.remove(key);
										return;
									}
								}
								else
								{
									if (contacts.size() == 1)
									{										
										// A Message of exactly "{}" is reported as no response
										// instead of being shown.
										if (jsonResult.getString("Message").equals("{}"))
										{
											broadcastError("No response received.");
										}
										else
										{
											broadcastError("Server says: " + jsonResult.getString("Message"));
										}
										NotificationHelper.cancelNotification(notifyId);
										
										updateMessageFolder(outMsg, 0);
										pendingMessageIds.remove(key);
										return;
									}
								}																			
							}								
							
							// Any MYTXTBOX reply not mapped to OK ends a single-recipient send
							// with an unknown error.
							if (!result.equals(okMessage))
							{															
								if (contacts.size() == 1)
								{										
									broadcastError(getString(R.string.error_unknown));
									NotificationHelper.cancelNotification(notifyId);
									
									updateMessageFolder(outMsg, 0);
									pendingMessageIds.remove(key);
									
									return;
								}
							}
						}
					}						
					
					if (gateway == SMSGateway.BULKSMS)
					{ // Bulksms gateway returns text in form xx|xx|xx
						
						// split to get the 1st part
						String[] responseArray = result.split("\\|");							
						
						// Only the first pipe-separated field decides the outcome, and "0" means
						// accepted. Otherwise, for one recipient, the first two fields form the
						// error, so a reply "23|bad" shows as "(23) bad".
						if (responseArray[0].equals("0"))
						{
							result = okMessage;								
						}
						else
						{									
							if (contacts.size() == 1)
							{
								String cause = String.format("(%s) %s", responseArray[0],responseArray[1]);
								broadcastError("BulkSMS Error: " + cause);
								NotificationHelper.cancelNotification(notifyId);
								
								updateMessageFolder(outMsg, 0);
								pendingMessageIds.remove(key);
								
								return;
							}
						}		
					}
					
					// A whole batch succeeds or fails together. With several recipients, a failed
					// batch is recorded and the loop moves on; a lone recipient ends the send.
					if (result.equals(okMessage))	
					{ // count the batch as sent
						success += sublist.size();
						
						successRecipients.addAll(sublist);
					}
					else
					{
						if (contacts.size() == 1)
						{
							broadcastError("Error: "+result);
							NotificationHelper.cancelNotification(notifyId);
					
							updateMessageFolder(outMsg, 0);
							pendingMessageIds.remove(key);
							
							return;
						}
						else
						{
							failedRecipients.addAll(sublist);
						}
					}
				}
				
			} catch (URISyntaxException e) {
				// These failures record the batch as failed even for a single recipient, and the
				// summary after the loop reports them.
				e.printStackTrace();							
				failedRecipients.addAll(sublist);
			} catch (IllegalStateException e) {
				e.printStackTrace();						
				failedRecipients.addAll(sublist);
			} catch (j e) {
				e.printStackTrace();				
				
				if (contacts.size() == 1)
				{
					Log.v(TAG, "it got here");
					broadcastError("Error in connection.");
					NotificationHelper.cancelNotification(notifyId);												
					
					updateMessageFolder(outMsg, 0);
					pendingMessageIds.remove(key);
					
					return;
				}	
				else
				{
					failedRecipients.addAll(sublist);
				}
			} catch (IOException e) {
				e.printStackTrace();				
				failedRecipients.addAll(sublist);
			} catch (MessageException e)
			{
				// Error names come from the IYAM branch above. An invalid number fails only this
				// batch when there are several recipients, while wrong credentials or an invalid
				// sender id stop the whole send whatever the count. Any other name puts the batch
				// in neither list, so it only lowers the success count.
				e.printStackTrace();
				String error = e.getMessage();
				
				if (error.equals("InvalidPhoneNumberException"))
				{										
					if (contacts.size() == 1)
					{
						String errString = "Iyam Error: Invalid phone number detected";
						broadcastError(errString);
						NotificationHelper.cancelNotification(notifyId);												
						
						updateMessageFolder(outMsg, 0);
						pendingMessageIds.remove(key);
						
						return;
					}
					else
					{
						failedRecipients.addAll(sublist);
					}
				}
				else if (error.equals("UserNotFoundException"))
				{					
					String errString = "Iyam Error: Wrong API key/password combination.";
					broadcastError(errString);
					NotificationHelper.cancelNotification(notifyId);
					
					updateMessageFolder(outMsg, 0);
					pendingMessageIds.remove(key);
					
					return;
				}
				else if (error.equals("InvalidSenderId"))
				{					
					String errString = "Iyam Error: Sender ID \""+sourceId+"\" appears to be invalid. Hint: no space allowed, and mustn't be more than 10 characters.";
					broadcastError(errString);
					NotificationHelper.cancelNotification(notifyId);
					
					updateMessageFolder(outMsg, 0);
					pendingMessageIds.remove(key);
					
					return;
				}
				
			} catch (Exception e) {
				// Any other exception follows the same rule: a single recipient stops the send,
				// and otherwise the batch fails.
				e.printStackTrace();
				
				if (contacts.size() == 1)
				{
					broadcastError("Error: " +e.getMessage());
					NotificationHelper.cancelNotification(notifyId);
			
					updateMessageFolder(outMsg, 0);
					pendingMessageIds.remove(key);
					
					return;
				}					
				else
				{
					failedRecipients.addAll(sublist);
				}				
			}            
		}
            
		// Empty intent handed to the final ticker notification.
		final Intent intent = new Intent();
		
		Log.v(TAG, "it got here before changing notification update");
		// All recipients succeeded, so the message moves to folder 2.
		if (contacts.size() == success)						
		{				
			title = getResources().getString(R.string.app_name);
			tickerText = getString(R.string.message_sent);
			contentText = getString(R.string.message_sent);
			broadcastSuccess(getString(R.string.message_sent));
			
			updateMessageFolder(outMsg, 2);
		}
		else
		{ // message not succeeding in the batch			
			title = getResources().getString(R.string.app_name);							
		
			// Partial success splits the record. The saved message keeps only the successful
			// numbers and goes to folder 2, while the failed numbers go into a new message in
			// folder 4.
			if (success > 0)
			{
				int fails = contacts.size() - success;
				
				contentText = getString(R.string.sent) + ": " + success + ". " + getString(R.string.failed) + ": " + fails;
				tickerText = getString(R.string.partial_success);
				broadcastSuccess(contentText);				
				
				outMsg.setAddress(formatNumbers(successRecipients));
				updateMessageFolder(outMsg, 2);
				
				// failed contacts are kept as a separate outbox message
				InternetSMSMessage failedMsg = loadMessage(0);
				failedMsg.setAddress(formatNumbers(failedRecipients));				
				failedMsg.setBody(outMsg.getBody());
				failedMsg.setFolder(4);
				failedMsg.setGateway(gateway.ordinal());
				failedMsg.setUpdated(date);
				saveMessage(failedMsg, 0);				
			}
			else
			{
				// Nothing succeeded: the message stays in its folder and an error is broadcast.
				contentText = getString(R.string.message_sending_failed);
				tickerText = getString(R.string.error);
				broadcastError(contentText);
				
				updateMessageFolder(outMsg, 0);
			}
		}
		
		NotificationHelper.showTickerNotification(intent, System.currentTimeMillis(), title, tickerText, contentText, notifyId, android.R.drawable.ic_dialog_info);	
		
		// Clears the in-flight mark so the same message id can be sent again.
		pendingMessageIds.remove(key);
	}
	
	@Override
	public IBinder onBind(Intent intent)
	{
		Log.i(TAG, "onBind called");
		// Only logs; a still-running send thread does not prevent binding.
		if (sendThread != null && sendThread.isAlive())
		{
			Log.v(TAG, "previous thread still alive");
		}
		
		return binder;
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		handler = new Handler(TransportService.this.getMainLooper());
		    	 
		// Registered on the application context's manager; onDestroy unregisters from the same
		// one.
		IntentFilter filter = new IntentFilter("com.garnora.internetsms.intent.transport_service_request");    		 
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(requestReceiver,filter);
		
		Log.v(TAG, "service got created");
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(requestReceiver);
	}
}
