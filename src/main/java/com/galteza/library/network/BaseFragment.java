package com.galteza.library.network;

import android.location.Location;
import android.os.Bundle;
import android.view.ViewGroup;

/**
 * Descendants of this abstract class describe HTTP requests to be submitted later on by NetworkAsyncTask.
 * Location awareness is enabled by default. To disable it call the {@link #BaseFragment(byte)} constructor from your descendant.
 * Descendants override {@link #createRequest(android.os.Bundle)} and {@link #load()}.
 */
public abstract class BaseFragment {
    static final String TAG = BaseFragment.class.getSimpleName();
    /**
     * Fixed at construction. Only the byte constructor turns it off.
     */
    private final boolean useLocation;
    public Object tag;
    private String label = null;
    private NetworkAsyncTask callback = null;
    private Location manualLocation;
    private ViewGroup container;
    private Bundle savedState;

    /**
     * Default constructor; location is used.
     */
    public BaseFragment() {
        useLocation = true; // Fragment gets its location by default
    }

    /**
     * Constructor that disables location use.
     *
     * @param stub just a stub to differentiate from the default one
     */

    public BaseFragment(byte stub) {
        useLocation = false; // doesn't use location-based services - just a stub for call differentiation, nothing more
    }

    /**
     * Request description method
     *
     * @param savedState extra data provided for submitting request
     * @return request to be submitted later
     */
    public abstract ch.boye.httpclientandroidlib.client.methods.i createRequest(Bundle savedState);

    /**
     * Does nothing unless overridden. setCallback does not call it.
     */
    public void onCallbackChanged(NetworkAsyncTask callback) {

    }

    /**
     * Indicates whether location should be used.
     */
    public final boolean getUseLocation() {
        return useLocation;
    }

    /**
     * @return the NetworkAsyncTask set for this fragment
     */
    public final NetworkAsyncTask getCallback() {
        return callback;
    }

    public abstract void load();

    @Override
    public String toString() {
        return "shouldUseLocation() = " + useLocation + ", manualLocation = " + manualLocation;
    }

    /**
     * @return the location stored in the fragment.
     */
    public final Location getManualLocation() {
        return manualLocation;
    }

    public void onDestroy() {
    }

    /**
     * These lifecycle hooks are static and empty, so a subclass can only hide them, not override
     * them.
     */
    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void onStop() {
    }

    public static void onStart() {
    }

    /**
     * Only stored here. createRequest receives its bundle as a parameter instead.
     */
    public final void setSavedState(Bundle savedState) {
        this.savedState = savedState;
    }

    public final void setContainer(ViewGroup container) {
        this.container = container;
    }

    /**
     * A plain assignment; onCallbackChanged is not called from here.
     */
    public final void setCallback(NetworkAsyncTask callback) {
        this.callback = callback;
    }

    /**
     * Sets the same public tag field that callers can also assign directly.
     */
    public final void setTag(Object tag) {
        this.tag = tag;
    }
}
