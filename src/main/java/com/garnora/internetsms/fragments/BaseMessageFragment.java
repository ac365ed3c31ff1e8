/*
 * Shared base for fragments that show one folder of stored messages in a list. On a fresh
 * creation, a builds an empty list and sets pendingLoad; a(View, Bundle) then runs a GenericTask
 * with MessageLoadTask, which queries getFolder()'s messages and fills messageAdapter. On
 * recreation, the list comes back from saved state under "messages" and no load runs. Subclasses
 * supply the folder, the name used as both service name and task tag, the auto-refresh flag and
 * the click handlers.
 */
package com.garnora.internetsms.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.galteza.library.fragments.ServiceFragment;
import com.galteza.library.network.ProgressMode;
import com.galteza.library.tasks.BaseTask;
import com.galteza.library.tasks.GenericTask;
import com.garnora.internetsms.MainActivity;
import com.garnora.internetsms.MessageAdapter;
import com.garnora.internetsms.NavigationItem;
import com.garnora.internetsms.models.InternetSMSMessage;

import java.util.ArrayList;

import org.holoeverywhere.app.ao;
import org.holoeverywhere.widget.ListView;

public abstract class BaseMessageFragment extends ServiceFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * This field is static, so every instance of every subclass shares it, and each new load
     * replaces the previous reference.
     */
    static GenericTask loadTask;
    MessageAdapter     messageAdapter;
    /**
     * Set only when there is no saved state, so that the view-created step knows it has to start a
     * load.
     */
    boolean            pendingLoad;
    private ArrayList<InternetSMSMessage> messages;

    BaseTask           loadCallback;

    public abstract int getFolder();

    public BaseMessageFragment() {
        super();
        loadCallback = new MessageLoadTask(this);
    }

    public abstract String getFragmentName();

    @Override
    public final String[] getServiceNames() {
        // The fragment name is the only service name returned.
        return (new String[]{getFragmentName()});  
    }

    public abstract boolean isAutoRefresh();

    @Override
    public final View a(org.holoeverywhere.k inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(com.garnora.internetsms.R.layout.fragment_main, container, false);
        if (savedInstanceState != null) {
            // The adapter wraps this same list object and g saves it, so restored messages appear
            // without another query.
            messages = (ArrayList<InternetSMSMessage>)savedInstanceState.getSerializable("messages");
        } else {
            pendingLoad = true;
            messages = new ArrayList<InternetSMSMessage>();
        }
        messageAdapter = new MessageAdapter(Q, messages);

        ListView view = (ListView) v.findViewById(com.garnora.internetsms.R.id.listView1);
        view.setEmptyView(v.findViewById(com.garnora.internetsms.R.id.empty));
        view.setAdapter(messageAdapter);
        view.setOnItemClickListener(this);
        view.setOnItemLongClickListener(this);
        return v;
    }

    @Override
    public final void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        if(savedInstanceState == null) {
            if(pendingLoad) {
                loadTask = new GenericTask(this, "Displaying messages");
                // The connection check is off: the callback's createRequest returns null and its
                // work is a local DAO query.
                loadTask.checkConnection = false;
                loadTask.mode = ProgressMode.INLINE;
                loadTask.setTag(this.getFragmentName());
                loadTask.setContainerView(m());
                loadTask.executeTask(loadCallback);
            }
        }
    }

    protected final void showFragment(String navigationKey, ao target, String tag) {
        android.support.v4.app.aa transaction = Q.d().a();
        transaction.b(com.garnora.internetsms.R.id.contentView, target, tag);
        transaction.e();
        // With a navigation key, the matching left-pane item is also selected. This happens only
        // when the host is MainActivity, the pane exists and an item with that title is found.
        if (navigationKey != null) {
            LeftSliderPaneFragment panel = null;

            if (Q instanceof MainActivity) {
                panel = ((MainActivity) Q).getLeftPaneFragment();
            }

            if (panel != null) {
                NavigationItem item = panel.getNavAdapter().findByTitle(navigationKey);
                if (item != null) {
                    panel.selectItem(item, true);
                }
            }
        }
    }

    @Override
    public final void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
    }

    @Override
    public final void g(final Bundle outState) {
        super.g(outState);
        outState.putSerializable("messages", messages);
    }

    @Override
    public final void o() {
        super.o();
    }

}
