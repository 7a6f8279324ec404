/*
 * A dialog with two buttons from out_app_dialog that hands their clicks to callbacks the caller
 * supplies. onCreate inflates the layout and wires but1 to myOnclick_out.out() and but2 to
 * myOnclick_look.look(), so both callbacks must be set before the matching button is clicked.
 * Nothing here looks up text1 or text2; they hold only what a caller sets. show(String) only
 * writes its argument to the debug log and does not display the dialog.
 */
package com.pelrizo.clock.app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.utils.MyOnclick_look;
import com.pelrizo.clock.app.utils.MyOnclick_out;

public class My_Dialog extends Dialog {

    Button but1,but2;
    FrameLayout mExpressContainer;
    Context mContext;
    TextView text1,text2;
    MyOnclick_out myOnclick_out;
    MyOnclick_look myOnclick_look;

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

    public MyOnclick_out getMyOnclick_out() {
        return myOnclick_out;
    }

    public void setMyOnclick_out(MyOnclick_out myOnclick_out) {
        this.myOnclick_out = myOnclick_out;
    }

    public MyOnclick_look getMyOnclick_look() {
        return myOnclick_look;
    }

    public void setMyOnclick_look(MyOnclick_look myOnclick_look) {
        this.myOnclick_look = myOnclick_look;
    }

    /**
     * Only the themed constructor keeps the context in mContext; the other two leave it null.
     */
    public My_Dialog(Context context) {
        super(context);

    }

    public My_Dialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext=context;

    }

    protected My_Dialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.out_app_dialog);
        but1=findViewById(R.id.button_out);
        but2=findViewById(R.id.button_look);
        mExpressContainer=findViewById(R.id.mExpressContainer);
        but1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myOnclick_out.out();
            }
        });
        but2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myOnclick_look.look();
            }
        });
    }

    public Button getBut1() {
        return but1;
    }

    /**
     * Replacing a button after onCreate does not move its listener, which stays on the view found
     * in onCreate.
     */
    public void setBut1(Button but1) {
        this.but1 = but1;
    }

    public Button getBut2() {
        return but2;
    }

    public void setBut2(Button but2) {
        this.but2 = but2;
    }

    /**
     * Logs under the tag JXMM and nothing more; unlike Dialog.show(), it does not display the
     * dialog.
     */
    public void show(String s) {
        Log.d("JXMM",s);
    }
}
