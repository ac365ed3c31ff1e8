/*
 * Holds the check text and photo views of one birthday row, looked up once when the row is
 * inflated, plus the position last bound to it. Through the ViewHolder interface it exposes the
 * photo view and that position, and it reports no text view.
 */
package com.garnora.internetsms.fragments;

import android.view.View;
import android.widget.ImageView;

import com.galteza.library.interfaces.ViewHolder;
import com.garnora.internetsms.R;

import org.holoeverywhere.widget.CheckedTextView;
import org.holoeverywhere.widget.TextView;

public final class BirthdayViewHolder implements ViewHolder {
	ImageView icon;
	CheckedTextView checkedText;
	/**
	 * Written by BirthdayListAdapter on every bind.
	 */
	int position;

	@Override
	public final TextView getTextView() {
		return null;
	}

	@Override
	public final ImageView getImageView() {
		return icon;
	}

	@Override
	public final int getPosition() {
		return position;
	}

	public BirthdayViewHolder(final View convertView) {
		checkedText = (CheckedTextView) convertView.findViewById(R.id.text1);
		icon = (ImageView) convertView.findViewById(R.id.imageView1);
	}
}
