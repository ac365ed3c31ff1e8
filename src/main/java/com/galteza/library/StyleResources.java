/*
 * Exposes the platform's Holo Light theme id as a library-level constant.
 */
package com.galteza.library;

public final class StyleResources {
    public static final int Holo_Theme_Light = android.R.style.Theme_Holo_Light;
}
