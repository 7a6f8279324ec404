package com.pelrizo.clock.app.autonomy;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens MIUI's permission editor for this app, or the app's system settings page where MIUI's
 * editor is missing.
 */
public class MiuiUtils {

    public static void goToMiuiPermissionActivity_V8(Activity activity) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
        // Tells the editor which app's permissions to show.
        intent.putExtra("extra_pkgname", activity.getPackageName());
        // Caught rather than checked with resolveActivity, which from Android 11 sees no other
        // app's activities without a <queries> entry.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Fallback to the standard system details screen of this app, where the overlay
            // permission can also be granted.
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName())));
        }
    }
}
