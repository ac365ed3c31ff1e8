/*
 * Message list for folder 2, named "SentFragment", with auto-refresh off. Tapping a row opens a
 * MyDialogFragment titled "Details" that shows the send date, the recipient count and the gateway
 * name. Its "Show Numbers" and "Copy Message" buttons are handled by MessageDetailsDialogCallback,
 * which reads the "recipients" and "sms" entries from the same bundle.
 */
package com.garnora.internetsms.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.galteza.library.fragments.ButtonType;
import com.galteza.library.fragments.MyDialogFragment;
import com.galteza.library.fragments.MyDialogFragment.MyDialogFragmentButton;
import com.garnora.internetsms.DateFormatter;
import com.garnora.internetsms.models.InternetSMSMessage;
import com.garnora.internetsms.settings.SMSGateway;

import java.util.ArrayList;

public class SentMessagesFragment extends BaseMessageFragment {
    @Override
    public final int getFolder() {
        return 2;
    }

    @Override
    public final String getFragmentName() {
        return "SentFragment";
    }

    @Override
    public final boolean isAutoRefresh() {
        return false;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        InternetSMSMessage message = messageAdapter.getItem(position);
        MyDialogFragment fragment = new MyDialogFragment();
        Bundle args = new Bundle();
        fragment.disableHtml();
        args.putString("title", "Details");
        // The address holds comma-joined numbers, so "+1,+2" yields two recipients and a count of
        // 2 in the text.
        final String[] recipients = message.getAddress().split(",");
        // The date uses the pattern "MMM dd, yyyy hh:mm aa". getGateway() indexes
        // SMSGateway.values(), so a value outside that range throws.
        String text = e().getString(com.garnora.internetsms.R.string.sent_dialog_fragment_alert, DateFormatter.formatDate(message.getCreated(), "MMM dd, yyyy hh:mm aa"), recipients.length, SMSGateway.values()[message.getGateway()].getName());
        
        args.putString("message", text);
        args.putStringArray("recipients", recipients);
        args.putString("sms", message.getBody());
        ArrayList<MyDialogFragmentButton> buttons = new ArrayList<MyDialogFragmentButton>();
        // Both buttons name the same callback class, which tells them apart by the which value.
        buttons.add(new MyDialogFragmentButton(ButtonType.NEGATIVE, "Show Numbers",
                MessageDetailsDialogCallback.class));
        buttons.add(new MyDialogFragmentButton(ButtonType.POSITIVE, "Copy Message",
                MessageDetailsDialogCallback.class));
        args.putParcelableArrayList("buttons", buttons);
        fragment.b(args);
        fragment.a(s, null);
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Returning false leaves the long click unconsumed.
        return false;
    }

}
