/*
 * Relays the Custom Tabs service's connect and disconnect events straight to the
 * CustomChromeActivity it was built with, so the activity learns when a CustomTabsClient becomes
 * usable and when it is lost.
 */
package com.garmetec.onlineshopping.activity;

import android.support.customtabs.CustomTabsClient;

import com.jalnotia.shared.ServiceCallback;

/**
 * Hands the Custom Tabs service's connect and disconnect on to the activity.
 */
class CustomChromeConnectionCallback implements ServiceCallback {
    final CustomChromeActivity activity;

    CustomChromeConnectionCallback(CustomChromeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabsConnected(CustomTabsClient client) {
        activity.onTabsConnected(client);
    }

    @Override
    public void onTabsDisconnected() {
        activity.onTabsDisconnected();
    }
}
