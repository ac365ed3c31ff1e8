/*
 * Network task built from an owner and a title, whose response format is always set to
 * ApiFormat.GENERIC.
 */
package com.galteza.library.tasks;

import com.galteza.library.network.ApiFormat;
import com.galteza.library.network.NetworkAsyncTask;

import org.holoeverywhere.app.ao;

public final class GenericTask extends NetworkAsyncTask {
	public GenericTask(final ao owner, final String title) {
		super(owner, title, (byte) 0);
		this.responseType = ApiFormat.GENERIC;
	}
}
