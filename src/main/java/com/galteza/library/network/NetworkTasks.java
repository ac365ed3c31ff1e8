/*
 * Keeps a static registry of NetworkAsyncTask objects, grouped by task name and keyed inside each
 * group by the task's start time in nanoseconds, and forwards life-cycle calls to every task of a
 * group by reflection. registerTask and unregisterTask lazily create the shared map and lock on
 * it. dispatchToTasks reads the map without locking and returns quietly if the map or the named
 * group is missing.
 */
package com.galteza.library.network;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;

import org.holoeverywhere.app.ao;

/**
 * Holds NetworkAsyncTask instances
 *
 * @see NetworkAsyncTask
 */
public final class NetworkTasks {
	private static final String							TAG					= null;

	/** Accessor method for tasks */
	public static HashMap<String, HashMap<Long, NetworkAsyncTask>> getTasks() {
		NetworkTasks.ensureInitialized();
		return tasks;
	}

	/**
	 * Registered tasks, keyed by task name and then by task id
	 */
	public static HashMap<String, HashMap<Long, NetworkAsyncTask>>	tasks;

	/**
	 * Unregister all tasks associated with the given task name
	 *
	 * @param taskName
	 */
	public static synchronized void unregisterAll(final String taskName) {
		// In unregisterTask an id of 0 means drop the whole name entry rather than one task.
		unregisterTask(taskName, Long.valueOf(0L));
	}

	/**
	 * Makes sure task list is not null
	 */
	private static final synchronized void ensureInitialized() {
		if (NetworkTasks.tasks == null)
			NetworkTasks.tasks = new HashMap<String, HashMap<Long, NetworkAsyncTask>>();
	}

	/**
	 * send life-cycle commands to tasks
	 *
	 * @param taskName
	 * @param action
	 *            1 restores object references, 2 destroys the tasks, 3 resumes the tasks
	 */
	public static void dispatchToTasks(final String taskName, final int action, final Bundle extras, final ao fragment) {
		Class<? extends NetworkAsyncTask> clazz;
		Collection<NetworkAsyncTask> tasks;
		Method m = null;
		View view = fragment.m();
		org.holoeverywhere.app.a activity = fragment.G();
		Object[] params = null;
		Class[] paramTypes = null;
		String methodName = null;
		try {
			// A null map or an unknown task name makes this line throw, and the catch below turns
			// the call into a no-op; an empty group only logs, and the loop later does nothing.
			tasks = NetworkTasks.tasks.get(taskName).values();

			if (tasks == null || tasks.size() == 0)
				Log.i(TAG, "no tasks found at the moment");
		}
		catch (final NullPointerException e) {
			return;
		}
		switch (action) {
		case 2:
			// the NetworkAsyncTask object should be destroyed
			methodName = "onDestroy";
			break;
		case 1:
			// any related object references should be restored
			methodName = "restoreObject";
			paramTypes = new Class[] {Object.class, Bundle.class };
			params = new Object[] {fragment, extras};
			break;
		case 3:
			// the NetworkAsyncTask should be resumed
			methodName = "restoreTask";
			paramTypes = new Class[] {View.class, org.holoeverywhere.app.a.class, Object.class };
			params = new Object[] {view, activity, fragment};
			break;
		default:
			break;
		}

		// getMethod finds public methods only, matched by exact parameter types, so the signatures
		// chosen above have to match those declared on NetworkAsyncTask.
		clazz = NetworkAsyncTask.class;
		try {
			m = clazz.getMethod(methodName, paramTypes);
		}
		catch (final NoSuchMethodException e1) {
			e1.printStackTrace();
		}
		for (final NetworkAsyncTask t : tasks)
			if (t != null) {
				try {
					// For action 2 params stays null, which reflection accepts as an empty
					// argument list for onDestroy; an exception from one task is logged and the
					// loop moves on to the next.
					m.invoke(t, params);
				}
				catch (final IllegalAccessException e) {
					e.printStackTrace();
				}
				catch (final IllegalArgumentException e) {
					e.printStackTrace();
				}
				catch (final InvocationTargetException e) {
					Log.e(TAG, "InvocationTargetException", e.getTargetException());
					e.printStackTrace();
				}
			}
	}

	public static void registerTask(final String taskName, final NetworkAsyncTask task) {
		NetworkTasks.ensureInitialized();

		synchronized (NetworkTasks.tasks) {
			HashMap<Long, NetworkAsyncTask> t;
			if (NetworkTasks.tasks.get(taskName) == null)
				t = new HashMap<Long, NetworkAsyncTask>();
			else
				t = NetworkTasks.tasks.get(taskName);
			// A second task with the same start time under the same name replaces the first.
			t.put(task.getStartNanoTime(), task);
			NetworkTasks.tasks.put(taskName, t);
		}
	}

	public static synchronized void unregisterTask(final String taskName, final Long taskId) {
		Log.v(TAG, "unregisterNetworkTask(" + taskName + ", " + taskId + ")");
		NetworkTasks.ensureInitialized();
		synchronized (NetworkTasks.tasks) {
			if (taskId.longValue() == 0)
				NetworkTasks.tasks.remove(taskName);
			else if (NetworkTasks.tasks.get(taskName) != null) {
				NetworkTasks.tasks.get(taskName).remove(taskId);
				Log.v(TAG, "attempted removal");
			}
		}
		Log.i(TAG, "stack=" + NetworkTasks.tasks.toString());
	}
}
