/*
 * Checked exception that keeps its own message string and returns it from getMessage instead of
 * the superclass message.
 */
package com.garnora.internetsms.exceptions;

public final class MessageException extends Exception {
    private String message;

    public MessageException(String message) {
        super();
        this.message = message;
    }

    @Override
    public final String getMessage() {
        return message;
    }
}
