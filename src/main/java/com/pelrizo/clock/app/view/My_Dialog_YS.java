/*
 * A dialog with three tappable text views and a message view from ys_dialog_background. Each tap
 * goes to its own callback: ok to myOnclick_ok.ok(), back to myOnclick_out.out() and ysqx to
 * myOnclick_look.look(). After wiring the listeners, onCreate calls set_text.set_text(), so the
 * Set_Text callback must be set before the dialog is first shown. The views and callbacks are
 * public fields and also have accessors, so callers can reach them either way.
 */
package com.pelrizo.clock.app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.utils.MyOnclick_OK;
import com.pelrizo.clock.app.utils.MyOnclick_look;
import com.pelrizo.clock.app.utils.MyOnclick_out;
import com.pelrizo.clock.app.utils.Set_Text;

public class My_Dialog_YS extends Dialog {
    /**
     * ok, back, ysqx and message stay null until onCreate runs on first show.
     */
    public TextView ok;
    public TextView back;
    public TextView ysqx;
    public TextView message;
    public MyOnclick_out myOnclick_out;
    public MyOnclick_OK myOnclick_ok;
    public MyOnclick_look myOnclick_look;
    public Set_Text set_text;
    public My_Dialog_YS(Context context) {
        super(context);
    }

    public My_Dialog_YS(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected My_Dialog_YS(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public Set_Text getSet_text() {
        return set_text;
    }

    public void setSet_text(Set_Text set_text) {
        this.set_text = set_text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ys_dialog_background);
        ok=findViewById(R.id.text_ok);
        back=findViewById(R.id.text_back);
        message=findViewById(R.id.text_message);
        ysqx=findViewById(R.id.ysqx);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myOnclick_ok.ok();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myOnclick_out.out();
            }
        });
        ysqx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myOnclick_look.look();
            }
        });
        // Runs last, once message is found, so the callback can fill it.
        set_text.set_text();
    }

    public TextView getOk() {
        return ok;
    }

    public void setOk(TextView ok) {
        this.ok = ok;
    }

    public TextView getBack() {
        return back;
    }

    public void setBack(TextView back) {
        this.back = back;
    }

    public TextView getMessage() {
        return message;
    }

    public void setMessage(TextView message) {
        this.message = message;
    }

    public MyOnclick_out getMyOnclick_out() {
        return myOnclick_out;
    }

    public MyOnclick_OK getMyOnclick_ok() {
        return myOnclick_ok;
    }

    public TextView getYsqx() {
        return ysqx;
    }

    /**
     * Replacing a view after onCreate leaves its click listener on the view found there.
     */
    public void setYsqx(TextView ysqx) {
        this.ysqx = ysqx;
    }

    public void setMyOnclick_look(MyOnclick_look myOnclick_look) {
        this.myOnclick_look = myOnclick_look;
    }

    public void setMyOnclick_out(MyOnclick_out myOnclick_out) {
        this.myOnclick_out = myOnclick_out;
    }

    public void setMyOnclick_ok(MyOnclick_OK myOnclick_ok) {
        this.myOnclick_ok = myOnclick_ok;
    }

    public MyOnclick_look getMyOnclick_look() {
        return myOnclick_look;
    }
}
