/*
 * A full-screen dialog showing a time text and a close button, driven by callbacks the caller
 * supplies. onCreate clears the window background, sizes the window to the display and inflates
 * moren_dialog. It then calls set_time.set_time(), so the Set_Time callback must be set before the
 * dialog is first shown; the call runs after text_time and close_button are found, so the callback
 * can use them. The close button calls myOnclick_out.out() and then sends a local broadcast
 * through the stored context.
 */
package com.pelrizo.clock.app.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.utils.MyOnclick_out;
import com.pelrizo.clock.app.utils.Set_Time;

public class My_Dialog_MorenClose extends Dialog {
    public TextView text_time;
    public Button close_button;
    Set_Time set_time;
    MyOnclick_out myOnclick_out;
    /**
     * Kept by every constructor for the close broadcast.
     */
    Context context;

    public My_Dialog_MorenClose(Context context) {
        super(context);
        this.context=context;
    }

    public My_Dialog_MorenClose(Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
    }

    protected My_Dialog_MorenClose(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // MATCH_PARENT is set first and then overwritten with the default display's pixel height
        // and width.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        Display display=getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p=getWindow().getAttributes();
        p.height=display.getHeight();
        p.width=display.getWidth();
        getWindow().setAttributes(p);
        setContentView(R.layout.moren_dialog);
        text_time=findViewById(R.id.text_time);
        close_button=findViewById(R.id.close_button);
        set_time.set_time();
        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myOnclick_out.out();
                // Sent after out() through LocalBroadcastManager, so only receivers registered
                // with this app's local manager get it.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.auto98.cccc"));
            }
        });
    }

    public Set_Time getSet_time() {
        return set_time;
    }

    public void setSet_time(Set_Time set_time) {
        this.set_time = set_time;
    }

    public TextView getText_time() {
        return text_time;
    }

    public void setText_time(TextView text_time) {
        this.text_time = text_time;
    }

    public Button getClose_button() {
        return close_button;
    }

    /**
     * Replacing the button after onCreate leaves the click listener on the view found there.
     */
    public void setClose_button(Button close_button) {
        this.close_button = close_button;
    }

    public MyOnclick_out getMyOnclick_out() {
        return myOnclick_out;
    }

    public void setMyOnclick_out(MyOnclick_out myOnclick_out) {
        this.myOnclick_out = myOnclick_out;
    }
}
