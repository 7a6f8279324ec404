/*
 * Shows a dialog built from dialog_background with a title, a message and a back view, and lets
 * the caller fill it and react to it through callbacks. onCreate finds the three TextViews, then
 * runs the Set_Text callback so the caller can write into them, and wires the back view to
 * MyOnclick_out.out(). set_text must be set before the dialog is first shown, and myOnclick_out
 * before the back view is tapped, because both are called without a null check.
 */
package com.pelrizo.clock.app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.utils.MyOnclick_out;
import com.pelrizo.clock.app.utils.Set_Text;

public class My_Dialog_home extends Dialog {
    public MyOnclick_out myOnclick_out;
    public TextView text1,text2,text3;
    public Set_Text set_text;

    public Set_Text getSet_text() {
        return set_text;
    }

    public void setSet_text(Set_Text set_text) {
        this.set_text = set_text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_background);
        text1=findViewById(R.id.text_title);
        text2=findViewById(R.id.text_message);
        text3=findViewById(R.id.text_back);
        // Runs after the three findViewById calls, so the callback can reach text1 to text3
        // through the getters.
        set_text.set_text();
        text3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog does not dismiss itself here; closing it is left to the callback.
                myOnclick_out.out();
            }
        });
    }

    public TextView getText1() {
        return text1;
    }

    public void setText1(TextView text1) {
        this.text1 = text1;
    }

    public TextView getText2() {
        return text2;
    }

    public void setText2(TextView text2) {
        this.text2 = text2;
    }

    public TextView getText3() {
        return text3;
    }

    public void setText3(TextView text3) {
        this.text3 = text3;
    }

    public MyOnclick_out getMyOnclick_out() {
        return myOnclick_out;
    }

    public void setMyOnclick_out(MyOnclick_out myOnclick_out) {
        this.myOnclick_out = myOnclick_out;
    }



    public My_Dialog_home(Context context) {
        super(context);
    }

    public My_Dialog_home(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected My_Dialog_home(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


}
