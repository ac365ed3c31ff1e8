/*
 * Looks up the contact for a message row's address off the UI thread, then sets the row's icon and
 * click listener. The holder passed to execute is kept in a field between doInBackground and
 * onPostExecute. The position captured at construction is compared with the holder's current
 * position, so a recycled row never receives another row's photo or listener.
 */
package com.garnora.internetsms;

import android.os.AsyncTask;

import com.galteza.library.utils.ContactObject;

/**
 * Loads the contact photo for a message row in the background.
 */
final class ContactImageTask extends AsyncTask {
    
	private final int position;
	private MessageViewHolder holder = null;
	final MessageAdapter adapter;
	
    ContactImageTask(MessageAdapter adapter, int position) {
    	this.adapter = adapter;
        this.position = position;
    }
    @Override
    protected final Object doInBackground(Object... objects) {
        holder = ((MessageViewHolder[]) objects)[0];
        return adapter.loader.lookupContact(holder.address);
    }
    
    @Override
    protected final void onPostExecute(Object result) {
    
        ContactObject contact = (ContactObject) result;
        super.onPostExecute(result);

        // skip rows that were recycled for another position meanwhile
        if (holder.position == position) {

            if( contact != null && contact.getPhoto() != null ) 
                holder.iconView.setImageBitmap(contact.getPhoto());
            else 
                holder.iconView.setImageResource( MessageAdapter.getDefaultIcon());
            
            adapter.loader.bindClickListener(contact, holder);
        }
    }
}
