package com.garnora.internetsms.services;

import org.holoeverywhere.widget.Toast;

/**
 * Shows a service message on the main thread. The duration is always 1, so callers choose only the
 * text.
 */
final class ServiceToastRunnable implements Runnable {

    final TransportService service;
    private final String message;
    private final int duration;

    ServiceToastRunnable(TransportService s, String msg) {
        this.service = s;
        this.message = msg;
        duration = 1;

    }

    @Override
    public final void run() {
        Toast.a(this.service.getApplicationContext(), message, duration).show();
    }
}
