package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the support library's LocalBroadcastManager (shortened name h): an in-process
 * broadcast manager matching intents by IntentFilter and delivering on the main looper.
 */
public class h {
	private static h instance;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<BroadcastReceiver, List<IntentFilter>> receivers = new LinkedHashMap<BroadcastReceiver, List<IntentFilter>>();

	h(Context context) {
		this.context = context;
	}

	public static synchronized h a(Context context) {
		Context application = context.getApplicationContext();
		// A new manager, without the old one's receivers, replaces the instance whenever the
		// application context differs. The support library keeps its first instance for the whole
		// process.
		if (instance == null || instance.context != application) {
			instance = new LocalBroadcastManager(application);
		}
		return instance;
	}

	public void a(BroadcastReceiver receiver, IntentFilter filter) {
		synchronized (receivers) {
			List<IntentFilter> filters = receivers.get(receiver);
			if (filters == null) {
				filters = new ArrayList<IntentFilter>();
				receivers.put(receiver, filters);
			}
			filters.add(filter);
		}
	}

	public void a(BroadcastReceiver receiver) {
		synchronized (receivers) {
			receivers.remove(receiver);
		}
	}

	public boolean a(final Intent intent) {
		String type = intent.resolveTypeIfNeeded(context.getContentResolver());
		final List<BroadcastReceiver> matched = new ArrayList<BroadcastReceiver>();
		synchronized (receivers) {
			for (Map.Entry<BroadcastReceiver, List<IntentFilter>> entry : receivers.entrySet()) {
				for (IntentFilter filter : entry.getValue()) {
					if (filter.match(intent.getAction(), type, intent.getScheme(), intent.getData(),
							intent.getCategories(), "LocalBroadcastManager") >= 0) {
						matched.add(entry.getKey());
						break;
					}
				}
			}
		}
		if (matched.isEmpty()) {
			return false;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (BroadcastReceiver receiver : matched) {
					boolean registered;
					synchronized (receivers) {
						registered = receivers.containsKey(receiver);
					}
					if (registered) {
						receiver.onReceive(context, intent);
					}
				}
			}
		});
		return true;
	}
}
