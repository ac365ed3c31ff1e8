package com.garnora.internetsms.services;

import android.os.Binder;

/**
 * Binder for local clients. getService always returns the instance given at construction.
 */
public final class TransportBinder extends Binder {

    final TransportService service;

    public TransportBinder(TransportService state) {
        this.service = state;
    }


    public final TransportService getService() {
        return this.service;
    }

}
