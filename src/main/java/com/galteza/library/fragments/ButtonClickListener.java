/*
 * Dialog button listener that runs the button's callback by reflection. It loads the class named
 * in the button's callbackClass and creates an instance through its no-argument constructor. It
 * then calls that class's public onButtonClick with the dialog, the clicked button value, and the
 * activity, fragment and arguments captured when the listener was built.
 */
package com.galteza.library.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.holoeverywhere.app.ao;

final class ButtonClickListener implements DialogInterface.OnClickListener {
	final MyDialogFragment.MyDialogFragmentButton button;
	private final org.holoeverywhere.app.a activity;
	private final ao fragment;
	private final Bundle arguments;

	ButtonClickListener(
			MyDialogFragment.MyDialogFragmentButton button,
			org.holoeverywhere.app.a activity, ao fragment, Bundle arguments) {
		this.button = button;
		this.activity = activity;
		this.fragment = fragment;
		this.arguments = arguments;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			Class<?> clazz = Class.forName(this.button.callbackClass);
			Class<?>[] parameterTypes = new Class[] {
					DialogInterface.class,
					int.class,
					org.holoeverywhere.app.a.class,
					ao.class,
					Bundle.class
			};
			// The class needs an accessible no-argument constructor, and each click builds a new
			// instance, so a callback keeps no state between clicks.
			Object instance = clazz.newInstance();
			Method method = clazz.getMethod("onButtonClick", parameterTypes);
			method.invoke(instance, dialog, which, this.activity,
					this.fragment,
					this.arguments);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			// Logs the exception thrown inside onButtonClick itself rather than the reflective
			// wrapper; the other caught failures are only printed, and the click has no further
			// effect.
			Throwable target = e.getTargetException();
			Log.e("MyDialogFragmentButton", e.getMessage(), target);
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
	}
}
