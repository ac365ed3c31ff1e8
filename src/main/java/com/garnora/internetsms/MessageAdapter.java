/*
 * Adapts a list of InternetSMSMessage items to list rows. Each row shows a title built from the
 * message's comma-separated addresses, with names resolved through a ContactLookup, plus the body
 * and a formatted date. The contact photo is loaded later by a ContactImageTask. Views are
 * recycled through a MessageViewHolder stored as the row tag, and the holder's position and
 * address fields are what that background task reads.
 */
package com.garnora.internetsms;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.garnora.internetsms.models.InternetSMSMessage;
import com.galteza.library.interfaces.StringLookup;
import com.galteza.library.utils.ContactLookup;

import java.util.List;

import org.holoeverywhere.LayoutInflater;

public final class MessageAdapter extends ArrayAdapter<InternetSMSMessage> implements StringLookup {
	
	/**
	 * Package-private so ContactImageTask can reach it for the contact lookup and the click
	 * binding.
	 */
	ContactLookup loader = null;
	
	public MessageAdapter(Context context, List<InternetSMSMessage> messages) {
		super(context, R.layout.smsthreadlist2, messages);
		loader = new ContactLookup(context);
	}
	
	public static int getDefaultIcon() {
		return R.drawable.ic_user;
	}
	
	/**
	 * Falls back to the raw address when the lookup returns null, so a number with no contact is
	 * shown as is.
	 */
	private String resolveName(String address) {
		String name = loader.findDisplayName(address);
		if (name != null)
			return name;
			
		return address;
	}

	/**
	 * ContactLookup calls this to get a label
	 */
	@Override
	public final String getLabel(int index) {
		InternetSMSMessage msg = getItem(index);
		// A trailing comma is stripped first so "a,b," splits into two entries; three addresses
		// such as "a,b,c" give "a and 2 others".
		String[] addresses = msg.getAddress().replaceAll(",$", "").split(",");
		if (addresses.length == 1) {
			return addresses[0];
		} 
		
		return String.format("%s and %d %s", addresses[0], addresses.length-1, addresses.length-1 == 1 ? "other" : "others");
	} 

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		MessageViewHolder holder = null;
		
		if (convertView == null) {
		    convertView = LayoutInflater.inflate(getContext(), R.layout.smsthreadlist2);
		    holder = new MessageViewHolder( convertView );
        	convertView.setTag(holder);
        	
        } else {
        	holder = (MessageViewHolder)convertView.getTag();
        }
        
        holder.position = position;
        InternetSMSMessage item = getItem(position);
        
        String title = null;
        
        // Uses the same trailing-comma trim as getLabel; the value left in address is later stored
        // on the holder for the photo lookup.
        String address = getItem(position).getAddress().replaceAll(",$", "");
        
        if (address.contains(",")) {
        	
        	String[] addresses = address.split(","); 
        	// the first address is used for the contact photo
    		address = addresses[0];
    			
    		// Two addresses give "A and B", four give "A, B and 2 others"; the last branch covers
    		// a split that still yields a single entry.
    		if (addresses.length == 2)
    			title = String.format("%s and %s", resolveName(addresses[0]), resolveName(addresses[1]));
    		else if (addresses.length > 2)
    			title = String.format("%s, %s and %d %s", resolveName(addresses[0]), resolveName(addresses[1]), addresses.length-2, addresses.length-2 == 1 ? "other" : "others");
    		else 
    			title = String.format("%s +%d", resolveName(addresses[0]), addresses.length-1);
        } else {
        	title = resolveName(address);
        }
      
        holder.titleView.setText(title);
        holder.bodyView.setText( item.getBody() );
        
        // The created date is preferred, and the updated date is used only when created is null.
        if (item.getCreated() != null)
        	holder.dateView.setText( DateFormatter.formatDate(item.getCreated(), "MMM dd, yyyy hh:mm aa") );
        else
        	holder.dateView.setText( DateFormatter.formatDate(item.getUpdated(), "MMM dd, yyyy hh:mm aa") );
        
        
        // Must be set before the task starts, because doInBackground reads holder.address.
        holder.address = address;
        new ContactImageTask(this, position).execute(new MessageViewHolder[] { holder });
        
        return convertView;
    }

}
