package com.pelrizo.clock.app.autonomy;

import android.graphics.drawable.Drawable;

/**
 * One app entry (icon and name) shown by BaiDialog.
 */
public class AppIcon {
    private Drawable icon;
    private String app_name;

    /**
     * No setters, so both values are fixed once constructed.
     */
    public AppIcon(Drawable icon, String app_name) {
        this.icon = icon;
        this.app_name = app_name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getApp_name() {
        return app_name;
    }
}
