package com.garnora.internetsms;

import android.view.View;
import android.widget.ImageView;

import com.galteza.library.interfaces.ViewHolder;

import org.holoeverywhere.widget.TextView;

/**
 * ViewHolder for one row of the thread list.
 */
public final class ThreadViewHolder implements ViewHolder {
	
	/**
	 * Child views of one row, looked up once in the constructor and reused when the row view is
	 * recycled.
	 */
	TextView titleView, bodyView, dateView;
	ImageView iconView;
	/**
	 * Position the row is currently bound to; getView updates it on every bind.
	 */
	int position;

	/**
	 * Constructor.
	 * 
	 * @param view row {@link View} to find the child views in.
	 */
	public ThreadViewHolder(View view) {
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
