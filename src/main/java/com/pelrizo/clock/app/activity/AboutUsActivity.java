/*
 * Shows the about screen: the app name from resources and the installed version name, which is
 * read from the package manager for this app's own package. The back control finishes the
 * activity.
 */
package com.pelrizo.clock.app.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrizo.clock.R;

/**
 * About screen: app name and version name.
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        findViewById(R.id.tv_back).setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.tv_app_name)).setText(R.string.app_name);
        // If the lookup throws, the version text stays as the layout sets it, and the stack trace
        // is only printed.
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tv_version)).setText("版本 " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
