/*
 * A dialog with a time text, a number entry field and a close button, all from number_dialog.
 * onCreate finds the views and then calls set_time.set_time(), so the caller's Set_Time must be
 * set before the dialog is first shown. The close button only calls myOnclick_out.out(). Nothing
 * in this class reads editText.
 */
package com.pelrizo.clock.app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.utils.MyOnclick_out;
import com.pelrizo.clock.app.utils.Set_Time;

public class My_Dialog_NumberClose extends Dialog {
    public TextView text_time;
    public Button close_button;
    Set_Time set_time;
    MyOnclick_out myOnclick_out;
    /**
     * Null until onCreate finds it under R.id.number on first show.
     */
    public EditText editText;
    public My_Dialog_NumberClose(Context context) {
        super(context);
    }

    public My_Dialog_NumberClose(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected My_Dialog_NumberClose(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.number_dialog);
        text_time=findViewById(R.id.text_time);
        close_button=findViewById(R.id.close_button);
        editText=findViewById(R.id.number);
        // Runs after all three views are found, so the callback can use them.
        set_time.set_time();
        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close callback must be set before the button is clicked.
                myOnclick_out.out();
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
