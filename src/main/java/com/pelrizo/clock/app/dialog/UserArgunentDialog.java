/*
 * Shows the agreement dialog from dialog_privacy, which cannot be closed by touching outside it,
 * and reports the user's answer through UserArgunentcannerInterface. Confirm dismisses and then
 * calls ok, while cancel only calls canner, so the dialog stays open unless the listener closes
 * it. Two text views open WebViewActivity with a title and a URL extra for the user agreement and
 * privacy policy pages.
 */
package com.pelrizo.clock.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.activity.WebViewActivity;

public class UserArgunentDialog extends Dialog {
    public UserArgunentDialog(Context context) {
        super(context);
        // Each constructor keeps the context because the link handlers start activities with it.
        this.context = context;
    }
    TextView tv_ok,tv_cancel,tv_user,tv_privacy;
    UserArgunentcannerInterface listener;
    Context context;
    public UserArgunentDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected UserArgunentDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        setCanceledOnTouchOutside(false);
        tv_ok = findViewById(R.id.tv_ok);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_user = findViewById(R.id.tv_user);
        tv_privacy = findViewById(R.id.tv_privacy);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   // dismiss is called before ok, so the dialog is already closing when the
                   // listener runs.
                   dismiss();
                    listener.ok();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no dismiss here, so closing or keeping the dialog is left to canner.
                // The listener must be set through setListener beforehand.
                listener.canner();
            }
        });
        tv_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both links pass the page title and address as string extras named title and url.
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title","用户协议");
                intent.putExtra("url","https://m.clock-app.example/route/index.html?p=scqfxnz#up");
                context.startActivity(intent);
            }
        });
        tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title","隐私政策");
                intent.putExtra("url","https://m.clock-app.example/route/index.html?p=scqfxnz#ap");
                context.startActivity(intent);
            }
        });

    }
    public void setListener(UserArgunentcannerInterface listener){
        this.listener = listener;
    }
}
