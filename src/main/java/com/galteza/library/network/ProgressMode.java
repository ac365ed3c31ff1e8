package com.galteza.library.network;

/**
 * Progress modes used in NetworkAsyncTask
 */
public enum ProgressMode {
    /**
     * PD uses a progress dialog, and is NetworkAsyncTask's default mode.
     */
    PD,
	NOTIFICATION_BAR,
    /**
     * NONE shows no progress and suppresses the failure dialog.
     */
    NONE,
    INLINE
}
