package com.garnora.internetsms.settings;

import org.holoeverywhere.widget.Toast;

/**
 * Run on the main looper through MySettingsProvider.showToast, using the provider's application
 * context with LENGTH_SHORT.
 */
final class ProviderToastRunnable implements Runnable {

    final MySettingsProvider provider;
    private final String message;

    ProviderToastRunnable(MySettingsProvider settingsProvider, String msg) {
        this.provider = settingsProvider;
        this.message = msg;
    }

    @Override
    public final void run() {
        Toast.a(provider.context, message, Toast.LENGTH_SHORT).show();
    }
}
