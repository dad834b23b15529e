package com.jalnotia.shared;

import android.support.customtabs.CustomTabsClient;

/**
 * A class that calls back when the Custom Tabs Service connects and disconnects.
 */

public interface ServiceCallback {
	/**
	 * Receives the connected client; onTabsDisconnected follows when that connection drops.
	 */
	void onTabsConnected(CustomTabsClient client);

	void onTabsDisconnected();
}
