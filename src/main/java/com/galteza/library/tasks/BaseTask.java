/*
 * Abstract base for task classes that adds nothing beyond the superclass constructor.
 */
package com.galteza.library.tasks;

import com.galteza.library.network.BaseFragment;

public abstract class BaseTask extends BaseFragment {
	public BaseTask() {
		super();
	}
}
