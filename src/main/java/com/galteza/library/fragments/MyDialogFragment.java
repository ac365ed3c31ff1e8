package com.galteza.library.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.view.ContextThemeWrapper;

import java.util.ArrayList;

import org.holoeverywhere.app.ab;
import org.holoeverywhere.app.ac;
import org.holoeverywhere.app.ad;
import org.holoeverywhere.app.ak;
import org.holoeverywhere.app.ao;

import com.galteza.library.StringIds;
import com.galteza.library.StyleResources;

/**
 * Arguments read: "title", "message" and an optional "buttons" list; without "buttons" a single OK
 * button is added.
 */
public class MyDialogFragment extends ad  {
	private ac builder = null;
	/**
	 * <p>
	 * Set to true if the message contain HTML formatted text.
	 * </p>
	 * 
	 */
	private boolean htmlMessage;
	ArrayList<MyDialogFragmentButton> buttons;

	/**
	 * Created lazily so d() and subclasses share one builder themed with the light Holo style.
	 */
	protected final ac getBuilder() {
		if (this.builder == null) {
			this.builder = new ac(new ContextThemeWrapper(Q, StyleResources.Holo_Theme_Light));
		}
		return this.builder;
	}
	
	public MyDialogFragment() {
		super();
		// HTML parsing of the message is on by default; disableHtml() only takes effect if called
		// before d() reads the arguments.
		this.htmlMessage = true;
	}

	public final void disableHtml() {
		this.htmlMessage = false;
	}

	@Override
	public final ak K() {
		ab dialog = this.getBuilder().a();
		Bundle bundle = this.h_2;
		try {
			// buttons stays null when the arguments had no "buttons" list; the catch then leaves
			// only the OK button added in d().
			int count = this.buttons.size();
			for (int i = 0; i < count; i++) {
				MyDialogFragmentButton button = this.buttons.get(i);
				dialog.a(button.getButtonType().getValue(), button.getLabel(), button.createClickListener(Q,
						this, bundle));
			}
		} catch (NullPointerException e) {
			// no buttons were passed in the arguments
		}
		return dialog;
	}

	/**
	 * Override this method to read arguments from subclasses
	 * 
	 * @param arguments
	 */
	public void onReadArguments(Bundle arguments) {

	}

	/**
	 * Method uses getBuilder() method for that, if you want custom behavior
	 * like adding custom views to dialog you can implement your own like in
	 * {@link LayoutDialogFragment}
	 * 
	 * @param savedInstanceState
	 */
	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
		Bundle bundle = this.h_2;
		// Subclasses read their arguments before the title and message are applied.
		this.onReadArguments(bundle);
		if(bundle != null) {
			if(bundle.containsKey("title")) {
				String title = bundle.getString("title");
				if (this.X != null) {
					this.X.setTitle(title);
				} else {
					this.ad = title;
				}
			}
		}
		if(bundle != null) {
			if(bundle.containsKey("message")) {
				try {
					if(this.htmlMessage)
						this.getBuilder().a(Html.fromHtml(bundle.getString("message")));
					else
						this.getBuilder().a(bundle.getString("message"));
				} catch (NullPointerException e) {
					// message is left unset
				}
			}
		}
		if(bundle != null && bundle.containsKey("buttons")) {
			this.buttons = bundle.getParcelableArrayList("buttons");
		} else {
			// Without a button list the dialog gets a single OK button that cancels it.
			this.getBuilder().b(this.a(StringIds.dialog_ok), new DialogCancelListener(this));
		}
	}
	
	
	public static class MyDialogFragmentButton implements Parcelable {
		public static final Parcelable.Creator<MyDialogFragmentButton> CREATOR = new ButtonCreator();
		/**
		 * Positive, negative or neutral
		 */
		ButtonType buttonType;
		/**
		 * String to display in buttons
		 */
		String label;
		/**
		 * Class name used for calling callback based on reflection
		 */
		String callbackClass;
		/**
		 * Fields are read in the order writeToParcel writes them; the int is a ButtonType ordinal, so
		 * reordering that enum breaks parcels already written.
		 */
		public MyDialogFragmentButton(Parcel in) {
			this.buttonType = ButtonType.values()[in.readInt()];
			this.label = in.readString();
			this.callbackClass = in.readString();
		}	
	
		public MyDialogFragmentButton(ButtonType buttonType, String label,
				Class<? extends MyDialogFragmentButtonCallback> callbackClass) {
			super();
			this.buttonType = buttonType;
			this.label = label;
			// Only the class name is kept so the button can be parcelled; ButtonClickListener
			// instantiates it by reflection, so it needs a public no-argument constructor.
			this.callbackClass = callbackClass.getName();
		}
	
		public final DialogInterface.OnClickListener createClickListener(org.holoeverywhere.app.a activity, ao myDialogFragment, Bundle bundle) {
			return new ButtonClickListener(this, activity, myDialogFragment, bundle);
		}

		public final ButtonType getButtonType() {
			return this.buttonType;
		}

		public final String getLabel() {
			return this.label;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(this.buttonType.ordinal());
			dest.writeString(this.label);
			dest.writeString(this.callbackClass);
		}
	}
}
