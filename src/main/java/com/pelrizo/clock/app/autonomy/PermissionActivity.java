/*
 * Screen that shows, requests and rechecks the permissions needed before MonitorService is
 * started. onCreate binds the views and reads the overlay state through FloatWindowManager, plus
 * the background-popup state through QUtils when the device brand matches one of two exact
 * strings. onResume and the btn_q refresh button read both states again and call UpView, so the
 * labels are current when the user returns from a settings screen. btn_go starts the service only
 * when those flags allow it; btn_six and btn_five open the overlay and popup settings pages.
 */
package com.pelrizo.clock.app.autonomy;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.beas.BeasActivity;

public class PermissionActivity extends BeasActivity {

    TextView btn_five;
    TextView tv_five, btn_go, btn_q;
    TextView btn_six;
    /**
     * One FloatWindowManager is shared by onCreate, onResume and btn_q for the overlay check.
     */
    final FloatWindowManager fwm = new FloatWindowManager();
    TextView tv_six;
    LinearLayout ll_three;
    boolean isone = false;
    /**
     * overlayAllowed and popupAllowed are the flags btn_go checks; onResume and btn_q rewrite
     * them.
     */
    boolean overlayAllowed = false;
    boolean popupAllowed = false;
    boolean isfour = false;
    boolean writeSettingsAllowed = false;
    String brand;

    /**
     * Left empty; views are bound and listeners are set in onCreate.
     */
    @Override
    public void findview() {

    }

    @Override
    public void onclick() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        btn_five = findViewById(R.id.btn_five);
        tv_five = findViewById(R.id.tv_five);
        btn_q = findViewById(R.id.btn_q);
        btn_go = findViewById(R.id.btn_go);
        btn_six = findViewById(R.id.btn_six);
        ll_three = findViewById(R.id.ll_three);
        tv_six = findViewById(R.id.tv_six);
        // Build.BRAND is compared with equals, an exact case-sensitive match, so a lowercase brand
        // string takes the other branch everywhere in this class.
        brand = Build.BRAND;
        // The background-popup permission row applies only to Xiaomi and Redmi devices; on other
        // brands it is hidden, and popupAllowed is not needed to start.
        if (brand.equals("Xiaomi") || brand.equals("Redmi")) {

            if (QUtils.isAllowed(this)) {
                popupAllowed = true;
                tv_five.setText("后台弹出权限已开启");
            } else {
                popupAllowed = false;
                tv_five.setText("后台弹出权限尚未开启");
            }
        } else {
            ll_three.setVisibility(View.GONE);
        }
        // Sets overlayAllowed and tv_six here so the first frame is right; UpView later sets the
        // same text from the same flag.
        if (fwm.checkPermission(this)) {
            overlayAllowed = true;
            tv_six.setText("悬浮窗权限已开启");
        } else {
            overlayAllowed = false;
            tv_six.setText("悬浮窗权限尚未开启");
        }
        // Android M 以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // onResume then calls UpView, which overwrites tv_five with the background-popup text.
            if (Settings.System.canWrite(this)) {
                /*已经拥有android.permission.WRITE_SETTINGS权限*/
                writeSettingsAllowed = true;
                tv_five.setText("修改权限 已开启（调节亮度）");

            } else {
                /*没有android.permission.WRITE_SETTINGS权限*/
                writeSettingsAllowed = false;
                tv_five.setText("修改权限 尚未开启（调节亮度）");
            }
        }

        // This listener is replaced below, because btn_five is the same view; clicks open the
        // MIUI permission page, not the write-settings screen.
        findViewById(R.id.btn_five).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(
                        Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, 1);

            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //悬浮窗权限
                try {
                    // A reflection failure is only printed, so the screen stays as it was and the
                    // user can tap again.
                    FloatWindowManager.commonROMPermissionApplyInternal(PermissionActivity.this);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }
        });

        btn_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //后台
                MiuiUtils.goToMiuiPermissionActivity_V8(PermissionActivity.this);
            }
        });


        // On the two matched brands both flags are needed, and elsewhere only the overlay flag.
        // For example, overlay granted with popup denied starts the service on other brands but
        // only shows the "权限不足" toast on the matched ones.
        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (brand.equals("Xiaomi") || brand.equals("Redmi")) {
                    if (overlayAllowed && popupAllowed) {
                        Intent intent = new Intent(PermissionActivity.this, MonitorService.class);
                        // The activity closes only after the service has been started; the denied
                        // paths keep it open.
                        PermissionActivity.this.startService(intent);
                        finish();
                    } else {
                        Toast.makeText(PermissionActivity.this, "权限不足", Toast.LENGTH_SHORT).show();
                    }
                } else if (overlayAllowed) {
                    Intent intent = new Intent(PermissionActivity.this, MonitorService.class);
                    PermissionActivity.this.startService(intent);
                    finish();
                } else {
                    Toast.makeText(PermissionActivity.this, "权限不足", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_q.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same refresh as onResume; any exception is swallowed, and finally still runs
                // UpView, so the labels show whatever the flags held when the failure happened.
                try {
                    if (fwm.checkPermission(PermissionActivity.this)) {
                        overlayAllowed = true;
                    } else {
                        overlayAllowed = false;
                    }
                    if (brand.equals("Xiaomi") || brand.equals("Redmi")) {
                        ll_three.setVisibility(View.VISIBLE);
                        if (QUtils.isAllowed(PermissionActivity.this)) {
                            popupAllowed = true;
                        } else {
                            popupAllowed = false;
                        }
                    } else {
                        ll_three.setVisibility(View.GONE);
                    }
                } catch (Exception e) {

                } finally {
                    UpView();
                }
            }
        });

    }

    @Override
    protected void onResume() {
        // Runs after onCreate and again each time the user comes back from a settings page opened
        // by these buttons.
        super.onResume();
        try {

            if (fwm.checkPermission(this)) {
                overlayAllowed = true;
            } else {
                overlayAllowed = false;
            }
            // On unmatched brands popupAllowed stays false, and UpView still sets tv_five to the
            // not-granted text even though its row is hidden.
            if (brand.equals("Xiaomi") || brand.equals("Redmi")) {
                ll_three.setVisibility(View.VISIBLE);
                if (QUtils.isAllowed(this)) {
                    popupAllowed = true;
                } else {
                    popupAllowed = false;
                }
            } else {
                ll_three.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        } finally {
            UpView();
        }
    }

    /**
     * Maps the two flags to fixed label texts; the write-settings text set in onCreate is not
     * restored here.
     */
    private void UpView() {
        if (overlayAllowed) {
            tv_six.setText("悬浮窗权限已开启");
        } else {
            tv_six.setText("悬浮窗权限尚未开启");
        }
        if (popupAllowed) {
            tv_five.setText("后台弹出权限已开启");
        } else {
            tv_five.setText("后台弹出权限尚未开启");
        }
    }

    /**
     * Reads the usage-stats app op for this UID and package; MODE_IGNORED, MODE_ERRORED and
     * MODE_DEFAULT all give false.
     */
    private boolean checkPermission() {
        AppOpsManager sAppOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        int mode = sAppOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }




}
