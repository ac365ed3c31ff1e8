/*
 * Declares an empty final class whose only member is a no-argument constructor.
 */
package com.galteza.library;

public final class PlaceholderHolder {
    public PlaceholderHolder() {
        super();
    }

}
