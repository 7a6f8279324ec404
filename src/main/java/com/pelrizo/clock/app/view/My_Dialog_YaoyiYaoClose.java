/*
 * A dialog that inflates yaoyiyao_dialog and exposes its content text view. onCreate never calls
 * set_time, so the Set_Time held here is only stored and returned by its accessors.
 */
package com.pelrizo.clock.app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.utils.Set_Time;

public class My_Dialog_YaoyiYaoClose extends Dialog {
    public TextView  content;
    Set_Time set_time;

    public My_Dialog_YaoyiYaoClose(Context context) {
        super(context);
    }

    public My_Dialog_YaoyiYaoClose(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected My_Dialog_YaoyiYaoClose(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yaoyiyao_dialog);
        // content is null until onCreate runs on first show, so its text can only be set after
        // show.
        content=findViewById(R.id.content);


    }

    public Set_Time getSet_time() {
        return set_time;
    }

    public void setSet_time(Set_Time set_time) {
        this.set_time = set_time;
    }

    public TextView getContent() {
        return content;
    }

    public void setContent(TextView content) {
        this.content = content;
    }
}
