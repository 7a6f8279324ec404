/*
 * Dialog that shows the updata_dialog layout and hands clicks on its back view to a MyOnclick_out
 * callback. The dialog neither dismisses itself nor does anything else on that click; what happens
 * next depends on the callback's out().
 */
package com.pelrizo.clock.app.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.utils.MyOnclick_out;

public class Dialog_updata extends Dialog {

    TextView back;
    /**
     * Must be set with setMyOnclick_out before the back view is clicked; the click calls it with
     * no null check.
     */
    MyOnclick_out myOnclick_out;

    public TextView getBack() {
        return back;
    }

    public void setBack(TextView back) {
        this.back = back;
    }

    public MyOnclick_out getMyOnclick_out() {
        return myOnclick_out;
    }

    public void setMyOnclick_out(MyOnclick_out myOnclick_out) {
        this.myOnclick_out = myOnclick_out;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updata_dialog);

        // Replaces any view set through setBack, because the view is looked up again when the
        // dialog is created.
        back = findViewById(R.id.back);
        // The listener goes on the inflated view; a view passed to setBack after creation receives
        // no listener.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myOnclick_out.out();
            }
        });
    }



    public Dialog_updata(Context context) {
        super(context);
    }

    public Dialog_updata(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected Dialog_updata(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

}
