package com.jalnotia.shared;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

/**
 * Finds an installed browser that offers the Custom Tabs service.
 */
public class CustomTabsPackages {

    /**
     * Returns the package of the first browser that handles http links and offers the Custom Tabs
     * service, or null when there is none.
     */
    public static String findPackageName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // A generic http URL lists the apps that open web links in general.
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
        // Browsers are tried in the package manager's order, so when there are several the first
        // capable one wins, not necessarily the user's default.
        for (ResolveInfo browser : packageManager.queryIntentActivities(viewIntent, 0)) {
            Intent serviceIntent = new Intent("android.support.customtabs.action.CustomTabsService")
                    .setPackage(browser.activityInfo.packageName);
            if (packageManager.resolveService(serviceIntent, 0) != null) {
                return browser.activityInfo.packageName;
            }
        }
        return null;
    }
}
