package com.garnora.internetsms.services;

import com.garnora.internetsms.InternetSMSApplication;

import org.holoeverywhere.widget.Toast;

/**
 * Shows "Sending..." with LENGTH_SHORT, using the application instance's context rather than the
 * stored service.
 */
final class SendingToastRunnable implements Runnable {

    final TransportService service;

    SendingToastRunnable(TransportService transportService) {
        service = transportService;
    }


    @Override
    public final void run() {
        Toast.a(InternetSMSApplication.getInstance().getApplicationContext(), "Sending...", Toast.LENGTH_SHORT).show();
    }

}
