/*
 * Shows a two-button dialog from save_dialog_dialog and passes each tap to a caller's callback:
 * tv_canner to MyOnclick_out.out() and tv_confirm to MyOnclick_look.look(). Neither button
 * dismisses the dialog itself, so the callbacks decide what closing means. Each callback must be
 * set before its button is tapped, since the clicks call them without a null check. text1 and
 * text2 are not looked up in onCreate, so their getters return only what a setter stored.
 */
package com.pelrizo.clock.app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.utils.MyOnclick_look;
import com.pelrizo.clock.app.utils.MyOnclick_out;

public class My_Dialogs extends Dialog {
    MyOnclick_out myOnclick_out;
    MyOnclick_look myOnclick_look;
    TextView text1,text2,but1,but2;
    Context mContext;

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

    public My_Dialogs(Context context) {
        super(context);

    }

    public My_Dialogs(Context context, int themeResId) {
        super(context, themeResId);
        // Only this constructor stores the context; with the other two mContext stays null.
        this.mContext=context;

    }

    protected My_Dialogs(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_dialog_dialog);
        but1=findViewById(R.id.tv_canner);
        but2=findViewById(R.id.tv_confirm);
        show_TTNEAd();
        but1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myOnclick_out.out();
            }
        });
        but2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myOnclick_look.look();
            }
        });
    }

    public MyOnclick_look getMyOnclick_look() {
        return myOnclick_look;
    }

    public void setMyOnclick_look(MyOnclick_look myOnclick_look) {
        this.myOnclick_look = myOnclick_look;
    }
    public TextView getBut1() {
        return but1;
    }

    public void setBut1(TextView but1) {
        this.but1 = but1;
    }

    public TextView getBut2() {
        return but2;
    }

    public void setBut2(TextView but2) {
        this.but2 = but2;
    }

    /**
     * Overloads Dialog.show() by its parameter: this one only writes msg to the debug log under
     * the tag JXMM and does not display the dialog.
     */
    public void show(String msg){
        Log.d("JXMM",msg);
    }
    public void show_TTNEAd(){

    }


}
