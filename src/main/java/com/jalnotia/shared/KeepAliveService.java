/*
 * Service with no work of its own: every bind returns the same static Binder, so it exists only to
 * be bound.
 */
package com.jalnotia.shared;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class KeepAliveService extends Service {
    private static final Binder binder = new Binder();

    public KeepAliveService() {
        super();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
