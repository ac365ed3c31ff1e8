package com.garnora.internetsms.fragments;

import android.os.Bundle;

import com.galteza.library.network.NetworkAsyncTask;
import com.galteza.library.tasks.BaseTask;
import com.garnora.internetsms.InternetSMSApplication;
import com.garnora.internetsms.models.InternetSMSMessage;
import com.garnora.internetsms.models.InternetSMSMessageDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the fragment's folder from the local message table, newest first, and appends the rows to
 * the adapter.
 */
final class MessageLoadTask extends BaseTask {

    final BaseMessageFragment         fragment;
    List<InternetSMSMessage> messages = new ArrayList<InternetSMSMessage>();

    MessageLoadTask(BaseMessageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final ch.boye.httpclientandroidlib.client.methods.i createRequest(final Bundle callbackArgs) {
        return null;
    }

    @Override
    public final void runInBackground(final NetworkAsyncTask task) {
        InternetSMSMessageDao smMessageDAO = InternetSMSApplication
                .getDaoSession().getInternetSMSMessageDao();
        String folderColumn = InternetSMSMessageDao.Properties.Folder.e;
        fragment.isAutoRefresh();
        // The folder is bound as a string argument, so folder 2 gives "... = ? ORDER BY ... DESC"
        // with "2".
        messages = smMessageDAO.queryRaw("WHERE " + folderColumn + " = ?  ORDER BY "
                + InternetSMSMessageDao.Properties.Created.e + " DESC", String.valueOf(fragment.getFolder()));
    }

    @Override
    public final void onPreExecute() {
    }

    @Override
    public final void onPostExecute() {
        // A null result adds nothing, but the adapter is still notified.
        if (messages != null) {
            try {
                ((BaseMessageFragment) owner).messageAdapter.addAll(messages);
            } catch (NoSuchMethodError e) {
                for (InternetSMSMessage m : messages) {
                    ((BaseMessageFragment) owner).messageAdapter.add(m);
                }
            }
        }
        ((BaseMessageFragment) owner).messageAdapter.notifyDataSetChanged();
    }
}
