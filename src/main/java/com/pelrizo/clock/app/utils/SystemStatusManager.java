package com.pelrizo.clock.app.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Tints the status bar of one activity with a colour resource.
 */
public class SystemStatusManager {
    private final Activity activity;
    private boolean enabled;

    public SystemStatusManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Call before setStatusBarTintResource; enabling afterwards does not apply a colour already
     * requested.
     */
    public void setStatusBarTintEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Has effect only once tinting is enabled, and from API 21.
     */
    public void setStatusBarTintResource(int res) {
        if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Without this flag the window does not draw the status bar colour.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, res));
        }
    }
}
