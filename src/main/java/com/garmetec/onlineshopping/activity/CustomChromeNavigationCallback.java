package com.garmetec.onlineshopping.activity;

import android.os.Bundle;
import android.support.customtabs.CustomTabsCallback;

/**
 * The callback of the Custom Tabs session; hands the tab's navigation events on to the given
 * callback, when there is one.
 */
class CustomChromeNavigationCallback extends CustomTabsCallback {
    final CustomTabsCallback listener;

    /**
     * Accepts null. Navigation events are then dropped.
     */
    CustomChromeNavigationCallback(CustomTabsCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onNavigationEvent(int navigationEvent, Bundle extras) {
        if (listener != null) {
            listener.onNavigationEvent(navigationEvent, extras);
        }
    }
}
