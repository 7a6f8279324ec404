/*
 * Accessibility service that writes a log line when the system connects it and on every key event,
 * then hands the key back to the default handling; accessibility events without a package name are
 * dropped at once.
 */
package com.pelrizo.clock.app.autonomy;

import android.accessibilityservice.AccessibilityService;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;

public class AccessibilityServer extends AccessibilityService {

    private static final String TAG = AccessibilityServer.class.getSimpleName();
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // event.getPackageName() can be null for some events; those return here too.
        if (event == null || TextUtils.isEmpty(event.getPackageName())){ //判断event是否为空
            return;
        }
        String packageName = event.getPackageName().toString(); //获取包名
    }

    @Override
    public void onInterrupt() {

    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        Log.e("TAG","onServiceConnected");
    }

    @Override
    protected boolean onKeyEvent(KeyEvent keyEvent) {
        Log.e("TAG","onKeyEvent");
        keyEvent.getKeyCode();
        // Returning the superclass result leaves the key unconsumed, so it still reaches its
        // normal target.
        return super.onKeyEvent(keyEvent);
    }
}
