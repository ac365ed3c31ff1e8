/*
 * Holds the arguments of one send and, once started, passes them unchanged to the service's
 * triggerSend. The send therefore runs on this new thread instead of the caller's thread.
 */
package com.garnora.internetsms.services;

import java.util.ArrayList;

final class SendThread extends Thread {

    final TransportService service;
    /**
     * This is a raw list, and its elements must be of the type triggerSend expects.
     */
    private final ArrayList recipients;
    private final String message;
    private final long accountId;
    private final int notificationId;
    private final long messageId;

    SendThread(TransportService transportService, ArrayList list, String msg, long accountId, int notificationId, long messageId) {
        super();
        service = transportService;
        recipients = list;
        message = msg;
        this.accountId = accountId;
        this.notificationId = notificationId;

        this.messageId = messageId;
    }

    @Override
    public final void run() {

        service.triggerSend(this.recipients, this.message, this.accountId, this.notificationId, this.messageId);
    }

}
