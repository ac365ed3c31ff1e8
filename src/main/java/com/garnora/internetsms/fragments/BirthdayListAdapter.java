/*
 * Renders each Birthday as a checkable row with the contact's photo. A row is inflated once and
 * reused through a BirthdayViewHolder kept in the view's tag. Row ids are contact ids and are
 * declared stable, so the list view's checked ids map straight to contacts. The check state is not
 * stored here; it is read from the list view on every bind.
 */
package com.garnora.internetsms.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.galteza.library.interfaces.StringLookup;
import com.galteza.library.utils.ContactLookup;
import com.garnora.internetsms.R;
import com.garnora.internetsms.models.Birthday;

import java.util.List;

import org.holoeverywhere.widget.ArrayAdapter;
import org.holoeverywhere.widget.ListView;

final class BirthdayListAdapter extends ArrayAdapter<Birthday> implements StringLookup {
	/**
	 * Loads contact photos by contact id, using the adapter's context.
	 */
	ContactLookup imageLoader;
	/**
	 * Used only to read check states while binding; its positions include the header row.
	 */
	ListView listView;
	final BirthdayListFragment listFragment;

	public BirthdayListAdapter(final BirthdayListFragment listFragment, final Context context,
			final List<Birthday> objects, final ListView listView) {
		super(context, objects);
		this.listFragment = listFragment;
		imageLoader = new ContactLookup(context);
		this.listView = listView;
	}

	@Override
	public final String getLabel(final int position) {
		// No label is given for any position.
		return null;
	}

	@Override
	public final long getItemId(final int position) {
		final Birthday item = getItem(position);
		// Because row ids are contact ids, getCheckedItemIds hands contact ids to
		// SendWishClickListener.
		return item.getContactId();
	}

	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {
		BirthdayViewHolder viewHolder;
		// A new row is inflated only when there is nothing to recycle; a recycled row already
		// carries its holder in its tag.
		if (convertView == null) {
			convertView = org.holoeverywhere.k.b(d,
					R.layout.birthday_list_multiple_choice);
			viewHolder = new BirthdayViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BirthdayViewHolder) convertView
					.getTag();
		}
		final Birthday item = getItem(position);
		// Rewritten on every bind, so the holder's getPosition reports the row's current position
		// as views are recycled.
		viewHolder.position = position;
		viewHolder.checkedText.setText(item.toString());
		Log.v("BirthdayListFragment", "position=" + position + ", checked="
				+ listView.isItemChecked(position));
		// The list view counts its header row, so its positions are one ahead of the adapter's.
		viewHolder.checkedText.setChecked(listView.isItemChecked(position + 1));
		// The photo is loaded during binding; a contact without a photo falls back to the generic
		// user icon.
		final Bitmap img = imageLoader.loadPhoto(item.getContactId());
		if (img == null) {
			viewHolder.icon.setImageResource(R.drawable.ic_user);
		} else {
			viewHolder.icon.setImageBitmap(img);
		}

		return convertView;
	}

	@Override
	public final boolean hasStableIds() {
		// The list view needs stable ids to report checked items by id.
		return true;
	}
}
