/*
 * Message-list load for BaseMessageFragment. onCallbackChanged queries the local message DAO for
 * rows whose folder equals getFolder(), newest Created first. load then adds those rows to
 * messageAdapter and notifies it. createRequest returns null.
 */
package com.garnora.internetsms.fragments;

import android.os.Bundle;

import com.galteza.library.network.NetworkAsyncTask;
import com.galteza.library.tasks.BaseTask;
import com.garnora.internetsms.InternetSMSApplication;
import com.garnora.internetsms.models.InternetSMSMessage;
import com.garnora.internetsms.models.InternetSMSMessageDao;

import java.util.ArrayList;
import java.util.List;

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
    public final void onCallbackChanged(final NetworkAsyncTask task) {
        InternetSMSMessageDao smMessageDAO = InternetSMSApplication
                .getDaoSession().getInternetSMSMessageDao();
        String folderColumn = InternetSMSMessageDao.Properties.Folder.columnName;
        fragment.isAutoRefresh();
        // The folder is bound as a string argument: SentMessagesFragment's folder 2 runs "WHERE
        // <folder> = ? ORDER BY <created> DESC" with "2".
        messages = smMessageDAO.queryRaw("WHERE " + folderColumn + " = ?  ORDER BY "
                + InternetSMSMessageDao.Properties.Created.columnName + " DESC", String.valueOf(fragment.getFolder()));
    }

    public final void onPreExecute() {
    }

    @Override
    public final void load() {
        // A null result skips the adding, but the adapter is still notified.
        if (messages != null) {
            try {
                ((BaseMessageFragment) tag).messageAdapter.addAll(messages);
            } catch (NoSuchMethodError e) {
                // If addAll is missing, the messages are added one at a time.
                for (InternetSMSMessage m : messages) {
                    ((BaseMessageFragment) tag).messageAdapter.add(m);
                }
            }
        }
        ((BaseMessageFragment) tag).messageAdapter.notifyDataSetChanged();
    }
}
