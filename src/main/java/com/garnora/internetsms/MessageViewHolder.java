/*
 * Caches the four child views of a message row so MessageAdapter looks them up once per inflated
 * view. It also carries the row's current position and address, which ContactImageTask reads to
 * fetch the photo and to drop stale results. The ViewHolder getters expose the title, icon and
 * position.
 */
package com.garnora.internetsms;

import android.view.View;
import android.widget.ImageView;

import com.galteza.library.interfaces.ViewHolder;

import org.holoeverywhere.widget.TextView;

public final class MessageViewHolder implements ViewHolder {
	
	TextView titleView, bodyView, dateView;
	ImageView iconView;
	int position;
	String address;
	
    public MessageViewHolder(View view) {
        titleView = (TextView) view.findViewById(R.id.textView1);
        bodyView = (TextView) view.findViewById(R.id.textView2);
        dateView = (TextView) view.findViewById(R.id.textView3);
        iconView = (ImageView) view.findViewById(R.id.imageView1);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public final TextView getTextView() {
        return this.titleView;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public final ImageView getImageView() {
        return this.iconView;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public final int getPosition() {
        return this.position;
    }
    
}
