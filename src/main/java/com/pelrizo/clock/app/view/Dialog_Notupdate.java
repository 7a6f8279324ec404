/*
 * Dialog that shows the activity_dialog__notupdate layout and forwards clicks on its cancel button
 * to a MyOnclick_out callback. The click only calls out(); the dialog does not dismiss itself.
 */
package com.pelrizo.clock.app.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.utils.MyOnclick_out;

public class Dialog_Notupdate extends Dialog {


    Button back;
    /**
     * Must be set through setMyOnclick_out before the button is clicked, since the click calls it
     * without a null check.
     */
    MyOnclick_out myOnclick_out;


    public MyOnclick_out getMyOnclick_out() {
        return myOnclick_out;
    }

    public void setMyOnclick_out(MyOnclick_out myOnclick_out) {
        this.myOnclick_out = myOnclick_out;
    }

    public Button getBack() {
        return back;
    }

    public void setBack(Button back) {
        this.back = back;
    }

    public Dialog_Notupdate(Context context) {
        super(context);
    }

    public Dialog_Notupdate(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected Dialog_Notupdate(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog__notupdate);
        // Looked up when the dialog is created, so a Button passed to setBack earlier is replaced
        // here and gets no listener.
        back = findViewById(R.id.btn_update_cancel);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myOnclick_out.out();
            }
        });
    }


}
