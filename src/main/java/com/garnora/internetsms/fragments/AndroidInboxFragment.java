/*
 * Shows the device's SMS threads in a list backed by SmsThreadAdapter. The threads list survives
 * recreation through the saved-state bundle under the "threads" key. On a fresh start, a
 * GenericTask runs ConversationLoadTask with inline progress to fill it. firstLaunch links the
 * inflater overload of a, which sets it when there is no saved state, to the other overload of a,
 * which starts the task.
 */
package com.garnora.internetsms.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.galteza.library.fragments.ServiceFragment;
import com.galteza.library.network.ProgressMode;
import com.galteza.library.tasks.BaseTask;
import com.galteza.library.tasks.GenericTask;
import com.garnora.internetsms.R;
import com.garnora.internetsms.SmsThread;
import com.garnora.internetsms.SmsThreadAdapter;

import java.util.ArrayList;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.widget.ListView;

public class AndroidInboxFragment extends ServiceFragment {

	/** Main task that runs in the background */
	GenericTask displayTask = null;
	
	/** The list that holds all data to display */
	ArrayList<SmsThread>  threads = null;
	/** Adapter of the thread list */
	SmsThreadAdapter adapter = null;
	/** Set to true when fragment is first created */
	boolean firstLaunch = false;
	
	BaseTask listener = new ConversationLoadTask(this);
	
	
	public AndroidInboxFragment() {

	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String[] getServiceNames() {
		
		return new String[] { "AndroidInboxFragment"} ; 
	}
	@Override
	public final View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.fragment_main, container, false);
		
		// ArrayList and SmsThread are both Serializable, so the whole list round-trips through the
		// bundle.
		if (savedInstanceState != null)
			threads = (ArrayList<SmsThread>)savedInstanceState.getSerializable("threads");
		else {
			firstLaunch = true;
			threads = new ArrayList<SmsThread>();
		}
		
		Log.v("AndroidInboxFragment", "threads=" + threads.toString() );
		adapter = new SmsThreadAdapter(Q, threads);  
		ListView lv = (ListView) v.findViewById(R.id.listView1);
		lv.setEmptyView(v.findViewById(R.id.empty));
		lv.setAdapter(adapter);
		
		
		return v;
		
	} 
	
	@Override
	public final void a(View view, Bundle savedInstanceState) {
		
		super.a(view, savedInstanceState);
		// lets get all sms threads and show them
		if (savedInstanceState == null) { 
			if (firstLaunch) {
				threads = new ArrayList<SmsThread>();
				// The task shows inline progress inside the container view and is tagged with the
				// same name getServiceNames returns.
				displayTask = new GenericTask(this, "Displaying messages");
				displayTask.checkConnection = false;
				displayTask.mode = ProgressMode.INLINE;
				displayTask.setTag("AndroidInboxFragment");
				displayTask.setContainerView(m());
				displayTask.executeTask(listener);
			}
			
		}
		
	}

	@Override
	public final void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
		
	}
	
	@Override
	public final void o() {
		super.o();
	}

	@Override
	public final void g(Bundle outState) {
		super.g(outState);
		// Saved under the same key the inflater overload reads back, so a recreated fragment shows
		// the list without starting the task.
		outState.putSerializable("threads", threads);
	}
	
	
}
