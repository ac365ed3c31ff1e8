/*
 * Shows a long toast saying no numbers were found for the selected celebrants, using the
 * application context of the receiver's service.
 */
package com.garnora.internetsms.services;

import org.holoeverywhere.widget.Toast;

final class NoContactsToastRunnable implements Runnable {

    final CommandReceiver receiver;

    NoContactsToastRunnable(CommandReceiver commandReceiver) {
        this.receiver = commandReceiver;
    }

    @Override
    public final void run() {
        Toast.a(this.receiver.service.getApplicationContext(), "Could not find numbers of selected celebrants", Toast.LENGTH_LONG).show();
    }

}
