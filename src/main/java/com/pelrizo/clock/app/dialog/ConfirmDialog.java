/*
 * Asks the user to confirm. On confirm it saves the time given through setTime in the zl_time
 * preferences, opens PermissionActivity and closes itself, while cancel only closes. The title is
 * set from outside through setTv_title.
 */
package com.pelrizo.clock.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.autonomy.PermissionActivity;

public class ConfirmDialog extends Dialog {

    TextView tv_title;
    TextView tv_canner;
    TextView tv_confirm;
    Context mContext;
    private Long time;


    public ConfirmDialog(Context context) {

        super(context);
        mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.confirm_item);
        tv_title = findViewById(R.id.tv_title);
        tv_canner = findViewById(R.id.tv_canner);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_canner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog.this.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp = mContext.getSharedPreferences("zl_time", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                // time is a boxed Long, so confirming before setTime throws on unboxing.
                edit.putLong("zl_time_m", time);
                // commit writes synchronously, so the value is stored before PermissionActivity
                // starts.
                edit.commit();
                Intent it = new Intent(mContext, PermissionActivity.class);
                mContext.startActivity(it);
                dismiss();
            }
        });
    }

    /**
     * tv_title is only assigned in onCreate, so call this after the dialog is shown or it throws a
     * NullPointerException.
     */
    public void setTv_title(String title) {
        tv_title.setText(title);
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
