package com.galteza.library.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

/**
 * Is AlertDialogFragment that extends MyDialogFragment by using customized layout
 * 
 * WARNING! When overriding some custom creation implementation always check
 * if passing Bundle data through arrives in implementation class! 
 * 
 *
 */
public class LayoutDialogFragment extends MyDialogFragment {
	
	/**
	 * 0 means no layout: nothing is inflated and m() returns null.
	 */
	public int layoutId = 0;

	/**
	 * Instantiation can be done with Fragment.instantiate(context, className)
	 */
	public LayoutDialogFragment() {
		
	}
	/**
	 * Constructor that provides default layout
	 */
	public LayoutDialogFragment(byte yes) {
		// Default layout for this constructor; the byte argument is ignored.
		layoutId = com.garnora.internetsms.R.layout.list_content;
	}
	/**
	 * Override to decide whether the layout view is attached to the dialog
	 */
	public boolean canAttachView(View layoutView) {
		return true;
	}
	
	private Parcelable dataParcelable;
	private Parcelable[] listParcelables;
	private View layoutView;
	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
		

		
        Bundle bundle = this.h_2;
        // Unlike MyDialogFragment, this subclass requires arguments.
        if(bundle == null)
        	throw new NullPointerException("Fragment arguments cannot be null");
        Log.d("LayoutDialogFragment", bundle.toString());
        
		dataParcelable = bundle.getParcelable("data");
        listParcelables = bundle.getParcelableArray("list");
        // LAYOUT
        if (bundle.containsKey("layout")) {
            layoutId = bundle.getInt("layout");
        } else if(savedInstanceState != null && savedInstanceState.containsKey("layout")) {
        	layoutId = savedInstanceState.getInt("layout");
        }
    	
        layoutView = (layoutId != 0) ? org.holoeverywhere.k.b(this.Q, layoutId) : null;
        
        if(layoutView != null) {
        	Log.v("LayoutDialogFragment","dialogfragment view is ready");
        	Log.v("LayoutDialogFragment", "prepared View id: "+layoutView.getId());
        }
        // Receives null when layoutId is 0; the default implementation still returns true.
        if(canAttachView(layoutView)) {
	        this.getBuilder().b(layoutView);
        }
	}
	
	@Override
	public void g(Bundle out) {
		super.g(out);
		if(layoutId > 0) {
			out.putInt("layout", layoutId);
		}
	}
	
	/**
	 * @return the inflated layout view
	 */
	@Override
	public final View m() {
		return layoutView;
	}
	
}
