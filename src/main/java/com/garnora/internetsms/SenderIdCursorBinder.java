/*
 * Implements w by returning the SenderId column of the cursor's current row, finding the column by
 * name on each call. AddSMSAccountActivity gives it to the sender-ID adapter.
 */
package com.garnora.internetsms;

import android.database.Cursor;
import android.support.v4.widget.w;

import com.garnora.internetsms.models.SenderIDDao;

final class SenderIdCursorBinder implements w {

	final AddSMSAccountActivity activity;
	
	SenderIdCursorBinder(AddSMSAccountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final CharSequence a(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(SenderIDDao.Properties.SenderId.columnName));
	}

}
