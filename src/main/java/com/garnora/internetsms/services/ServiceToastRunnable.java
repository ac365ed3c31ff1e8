package com.garnora.internetsms.services;

import org.holoeverywhere.widget.Toast;

/**
 * Shows a service message on the main thread. The duration is always LENGTH_LONG, so callers
 * choose only the text.
 */
final class ServiceToastRunnable implements Runnable {

    final TransportService service;
    private final String message;
    private final int duration;

    ServiceToastRunnable(TransportService transportService, String msg) {
        this.service = transportService;
        this.message = msg;
        duration = Toast.LENGTH_LONG;

    }

    @Override
    public final void run() {
        Toast.a(this.service.getApplicationContext(), message, duration).show();
    }
}
