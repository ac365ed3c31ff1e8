/*
 * Adapts SmsThread objects to list rows. Contact name and photo binding is handed to
 * ContactLookup.bindContact along with the row's holder, its position and this adapter as the
 * StringLookup. The adapter fills the body and date itself. The body is HTML-escaped and then
 * parsed, and drafts get a red prefix.
 */
package com.garnora.internetsms;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.galteza.library.interfaces.StringLookup;
import com.galteza.library.utils.ContactLookup;

import java.util.List;

public final class SmsThreadAdapter extends ArrayAdapter<SmsThread> implements StringLookup {

	/** Doesn't change */
	private List<SmsThread> threads = null;
	private ContactLookup loader = null;
	
	/**
	 * Constructor
	 * @param context
	 * @param data
	 */
	public SmsThreadAdapter(Context context, List<SmsThread> data) {
		super(context, R.layout.smsthreadlist2, data);
		this.threads = data;
		loader = new ContactLookup(context);
	}
	/**
	 * ContactLookup calls this to get a label
	 */
	@Override
	public final String getLabel(int index) {
		SmsThread thread = getItem(index);
		String[] addresses = thread.getAddresses();
		// No trimming is done here; getAddresses splits on commas, so "a,b,c" gives "a and 2
		// others" and a single address is returned unchanged.
		if (addresses.length == 1) {
			return addresses[0];
		} 
		
		return String.format("%s and %d %s", addresses[0], addresses.length-1, addresses.length-1 == 1 ? "other" : "others");
	} 

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		ThreadViewHolder holder = null;
		
		if (convertView == null) {
		    convertView = LayoutInflater.from(getContext()).inflate(R.layout.smsthreadlist2, null);
        	holder = new ThreadViewHolder( convertView );
        	convertView.setTag(holder);
        } else {
        	holder = (ThreadViewHolder)convertView.getTag();
        }
        
        // Reset on every bind, since a recycled holder still carries the previous row's position.
        holder.position = position;
        
        SmsThread thread = getItem(position);
        String[] addresses = thread.getAddresses();
        
        loader.bindContact(addresses, holder, position, this);
        
        Spanned body = null;
        
        // A null body makes htmlEncode throw; the catch leaves body null, so the row shows no body
        // text.
        try {
        	// Draft threads get a red "Draft: " prefix in front of the body, which is plain text.
        	if (thread.getStatus() == SmsThread.STATUS_DRAFT)
        		body = Html.fromHtml( "<em style='color:red'>Draft: </em>" + TextUtils.htmlEncode(thread.getBody()) );
        	else 
        		body = Html.fromHtml( TextUtils.htmlEncode(thread.getBody()) );
        } catch (NullPointerException e) {
    
        }
        
        holder.bodyView.setText(  body );
        
        // The date is in epoch milliseconds and uses the same 12-hour pattern with an AM/PM marker
        // as MessageAdapter.
        holder.dateView.setText( DateFormatter.formatTime(thread.getDate(), "MMM dd, yyyy hh:mm aa") );
      
        return convertView;
    }

}
