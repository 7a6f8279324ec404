/*
 * A dialog with an image and a close button from photo_dialog, driven by caller callbacks.
 * set_time.set_time() does not run in onCreate; it runs on each tap of the image, so it may run
 * many times or never. The close button calls myOnclick_out.out(). Each callback must be set
 * before its view is tapped.
 */
package com.pelrizo.clock.app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.utils.MyOnclick_out;
import com.pelrizo.clock.app.utils.Set_Time;

public class My_Dialog_PhotoClose extends Dialog {
    Set_Time set_time;
    MyOnclick_out myOnclick_out;
    public Button close_button;
    public ImageView img;

    public My_Dialog_PhotoClose(Context context) {
        super(context);
    }

    public My_Dialog_PhotoClose(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected My_Dialog_PhotoClose(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_dialog);
        img=findViewById(R.id.img);
        close_button=findViewById(R.id.close_button);
        // Each tap repeats the callback, with no guard against repeated taps.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                set_time.set_time();
            }
        });
        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    public ImageView getImg() {
        return img;
    }

    /**
     * Replacing the field after onCreate leaves the tap listener on the view found there.
     */
    public void setImg(ImageView img) {
        this.img = img;
    }
}
