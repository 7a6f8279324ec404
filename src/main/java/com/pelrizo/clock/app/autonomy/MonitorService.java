package com.pelrizo.clock.app.autonomy;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by PermissionActivity: shows the countdown overlay. DuckNewAssistView stops it when the
 * countdown ends or its exit button is pressed.
 */
public class MonitorService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DuckAssistManager.getInst().show();
        // The default return is sticky, so after the process is killed the service may be
        // restarted and call show() again.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only; nothing can bind to it.
        return null;
    }
}
