/*
 * Permission checks built on AppOpsManager. isAllowed is the static check PermissionActivity
 * calls, and it returns false whenever the check cannot be made.
 */
package com.pelrizo.clock.app.autonomy;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class QUtils {
    /**
     * 检查是否有权限查看后台运行的应用
     */
    private boolean checkPermission(Activity activity) {
        AppOpsManager sAppOpsManager = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        int mode = sAppOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), activity.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean isAllowed(Context context) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            // 通过反射查询非公开的 op 码
            int op = 10021;
            // The int-based overload is found at runtime; if it is missing or the call throws, the
            // catch logs "not support" and the method returns false.
            Method method = ops.getClass().getMethod("checkOpNoThrow", new Class[]{int.class, int.class, String.class});
            Integer result = (Integer) method.invoke(ops, op, android.os.Process.myUid(), context.getPackageName());
            // The Integer is unboxed for the comparison, and only MODE_ALLOWED gives true.
            return result == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            Log.e("AppUtils", "not support");
        }
        return false;
    }


}
