/*
 * Eagerly created singleton that holds one floating DuckNewAssistView. show builds the view with
 * the application context when none exists and posts its attach and show-out calls to the main
 * looper, so it can be called off the UI thread. hide dismisses the view only while it reports
 * visible, then drops the reference so the next show builds a new one.
 */
package com.pelrizo.clock.app.autonomy;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelrizo.clock.app.MyApp;

import java.util.List;

public class DuckAssistManager {

    private static DuckAssistManager inst = new DuckAssistManager();
    private Context context;

    public DuckNewAssistView mView;

    //是否不允许显示这个悬浮球
    private boolean disabled = false;

    private DuckAssistManager(){

    }

    public void show(){
        // mView is set before the posted Runnable runs, so a second show call in between sees it
        // and builds no second view.
        if(mView == null){
            mView =  new DuckNewAssistView(MyApp.getInst());
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mView.attachToWindowManager();
                    mView.showOut();
                }
            });

        }

    }

    /**
     * True only when a running process named like this package has foreground importance; a null
     * process list counts as not foreground.
     */
    private boolean isOnForground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses();
        if (appProcessInfos == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public void hide(){
        // A view that exists but is not visible is kept, and show will not replace it while the
        // reference stays set.
        if(mView != null && mView.isVisiable()){
            mView.dismissSuspend();
            mView = null;
        }
    }



    public static DuckAssistManager getInst() {
        return inst;
    }
}
