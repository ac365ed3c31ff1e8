/*
 * Dialog that lists recipient numbers. The array constructor stores the numbers under "recipients"
 * in a Bundle passed to b, and canAttachView reads that array from h_2 into a StringArrayAdapter.
 * The layout must contain a ListView with the id android.R.id.list, or the cast or the setAdapter
 * call fails.
 */
package com.garnora.internetsms.fragments;

import android.os.Bundle;
import android.view.View;

import com.galteza.library.fragments.LayoutDialogFragment;
import com.garnora.internetsms.StringArrayAdapter;

import org.holoeverywhere.widget.ListView;

public final class RecipientsDialogFragment extends LayoutDialogFragment {
    public RecipientsDialogFragment() {
        super();
    }

    public RecipientsDialogFragment(String[] recipients) {
        super((byte) 0);
        Bundle args = new Bundle();
        args.putStringArray("recipients", recipients);
        b(args);
    }

    @Override
    public final boolean canAttachView(final View view) {
        final ListView list = (ListView) view.findViewById(android.R.id.list);
        list.setAdapter(new StringArrayAdapter(Q, h_2.getStringArray("recipients")));
        return super.canAttachView(view);
    }

    @Override
    public final void g(final Bundle outState) {
        super.g(outState);
    }
}
