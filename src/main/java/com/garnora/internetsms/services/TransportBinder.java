/*
 * A Binder that gives bound clients, through getService, the TransportService it was created with.
 */
package com.garnora.internetsms.services;

import android.os.Binder;

public final class TransportBinder extends Binder {

    final TransportService service;

    public TransportBinder(TransportService service) {
        this.service = service;
    }


    public final TransportService getService() {
        return this.service;
    }

}
