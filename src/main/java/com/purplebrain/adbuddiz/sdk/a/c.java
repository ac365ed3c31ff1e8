/*
 * A checked exception that carries only a detail message.
 */
package com.purplebrain.adbuddiz.sdk.a;

public final class c extends Exception {

    public c(String detailMessage) {
        super(detailMessage);
    }
}
