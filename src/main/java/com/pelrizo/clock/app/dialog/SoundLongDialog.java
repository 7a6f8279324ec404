/*
 * Lets the user pick one of three values, 3, 5 or 10, by tapping rows whose icons swap between a
 * select and an unselect drawable. When the button is pressed it hands the held value to a
 * SoundLongListener and then dismisses. The field select is shared by the row handlers,
 * setMSlecter and the button handler.
 */
package com.pelrizo.clock.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelrizo.clock.R;

public class SoundLongDialog extends Dialog {

    RelativeLayout rl_one,rl_two,rl_three;
    ImageView iv_one,iv_two,iv_three;

    Button button;

  public SoundLongDialog(Context context) {
        super(context);
    }
    SoundLongListener listener;
    /**
     * Starts at 1, which no case in setSelect handles, so until a row is tapped or setMSlecter is
     * called no icon is marked and the button reports 1.
     */
    int select = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);//窗口透明
        setContentView(R.layout.soundlong_item);
        rl_one = findViewById(R.id.rl_one);
        rl_two = findViewById(R.id.rl_two);
        rl_three = findViewById(R.id.rl_three);
        iv_one = findViewById(R.id.iv_one);
        iv_two = findViewById(R.id.iv_two);
        iv_three = findViewById(R.id.iv_three);
        button = findViewById(R.id.delete_button);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set through setListener first, because it is called here
                // without a null check.
                listener.getSoundValue(select);
                dismiss();
            }
        });

        rl_one.setOnClickListener(v -> {
            setSelect(3);
        });
        rl_two.setOnClickListener(v -> {
            setSelect(5);
        });
        rl_three.setOnClickListener(v -> {
            setSelect(10);
        });

    }
    /**
     * The value is stored before the switch, so an unhandled value is still what the button
     * reports, only without any icon change.
     */
    private void setSelect(int which){
        select = which;
        switch (which){
            case 3:
                iv_one.setBackgroundResource(R.drawable.auto_time_select);
                iv_two.setBackgroundResource(R.drawable.auto_time_unselect);
                iv_three.setBackgroundResource(R.drawable.auto_time_unselect);
                break;
            case 5:
                iv_one.setBackgroundResource(R.drawable.auto_time_unselect);
                iv_two.setBackgroundResource(R.drawable.auto_time_select);
                iv_three.setBackgroundResource(R.drawable.auto_time_unselect);
                break;
            case 10:
                iv_one.setBackgroundResource(R.drawable.auto_time_unselect);
                iv_two.setBackgroundResource(R.drawable.auto_time_unselect);
                iv_three.setBackgroundResource(R.drawable.auto_time_select);
                break;
        }
    }
    /**
     * This touches views that are looked up in onCreate, so call it only after the dialog has been
     * created, for example after show().
     */
    public void setMSlecter(int select){
        setSelect(select);
    }
    public void setListener(SoundLongListener listener){
        this.listener = listener;
    }
}
