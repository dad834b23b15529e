/*
 * Forwards Custom Tabs service connect and disconnect events to a ServiceCallback held through a
 * WeakReference. The connection therefore never keeps the listener alive; once it is collected,
 * both events are dropped silently.
 */
package com.jalnotia.shared;

import android.content.ComponentName;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsServiceConnection;

import java.lang.ref.WeakReference;

/**
 * A class to tell us that the service is connected and set up a callback.
 */

public class WeakServiceConnection extends CustomTabsServiceConnection {
	/**
	 * Raw reference, so each read casts back to ServiceCallback.
	 */
	private WeakReference listenerRef;

	public WeakServiceConnection(ServiceCallback listener) {
		listenerRef = new WeakReference(listener);
	}

	@Override
	public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
		ServiceCallback listener = (ServiceCallback) listenerRef.get();

		if (listener != null) listener.onTabsConnected(client);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		ServiceCallback listener = (ServiceCallback) listenerRef.get();

		// Reports loss of the service connection as a tabs disconnect.
		if (listener != null) listener.onTabsDisconnected();
	}
}
