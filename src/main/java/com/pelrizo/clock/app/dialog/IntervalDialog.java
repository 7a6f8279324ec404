/*
 * Offers four interval choices as rows that map to 0, 10, 30 and 60, keeps the chosen value in
 * select, and marks the matching indicator image. The button delete_button reports select to the
 * IntervalListener and closes the dialog.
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

public class IntervalDialog extends Dialog {

    RelativeLayout rl_zero, rl_one, rl_two, rl_three;
    ImageView iv_zero, iv_one, iv_two, iv_three;
    IntervalListener listener;
    Button button;
    /**
     * Starts at 0, but no indicator is drawn selected until setSelect runs; until then the layout
     * decides how the rows look.
     */
    int select = 0;

    public IntervalDialog(Context context) {

        super(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.interval_item);
        rl_one = findViewById(R.id.rl_one);
        rl_two = findViewById(R.id.rl_two);
        rl_three = findViewById(R.id.rl_three);
        iv_one = findViewById(R.id.iv_one);
        iv_zero = findViewById(R.id.iv_zero);
        iv_two = findViewById(R.id.iv_two);
        iv_three = findViewById(R.id.iv_three);
        button = findViewById(R.id.delete_button);
        rl_zero = findViewById(R.id.rl_zero);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports whatever select holds; listener must be set first or this throws a
                // NullPointerException.
                listener.getIntervalValue(select);
                IntervalDialog.this.dismiss();
            }
        });
        rl_zero.setOnClickListener(view -> setSelect(0));
        rl_one.setOnClickListener(view -> setSelect(10));
        // Example: tapping rl_two sets select to 30, shows iv_two as selected and the other three
        // as unselected, and a later confirm reports 30.
        rl_two.setOnClickListener(view -> setSelect(30));
        rl_three.setOnClickListener(view -> setSelect(60));
    }

    /**
     * Any value other than 0, 10, 30 or 60 is still stored and later reported, but leaves every
     * indicator as it was.
     */
    private void setSelect(int s) {
        select = s;
        if (select == 0) {
            iv_zero.setBackgroundResource(R.drawable.auto_time_select);
            iv_one.setBackgroundResource(R.drawable.auto_time_unselect);
            iv_two.setBackgroundResource(R.drawable.auto_time_unselect);
            iv_three.setBackgroundResource(R.drawable.auto_time_unselect);
        } else if (select == 10) {
            iv_zero.setBackgroundResource(R.drawable.auto_time_unselect);
            iv_one.setBackgroundResource(R.drawable.auto_time_select);
            iv_two.setBackgroundResource(R.drawable.auto_time_unselect);
            iv_three.setBackgroundResource(R.drawable.auto_time_unselect);
        } else if (select == 30) {
            iv_zero.setBackgroundResource(R.drawable.auto_time_unselect);
            iv_one.setBackgroundResource(R.drawable.auto_time_unselect);
            iv_two.setBackgroundResource(R.drawable.auto_time_select);
            iv_three.setBackgroundResource(R.drawable.auto_time_unselect);
        } else if (select == 60) {
            iv_zero.setBackgroundResource(R.drawable.auto_time_unselect);
            iv_one.setBackgroundResource(R.drawable.auto_time_unselect);
            iv_two.setBackgroundResource(R.drawable.auto_time_unselect);
            iv_three.setBackgroundResource(R.drawable.auto_time_select);
        }
    }

    /**
     * Goes through setSelect, which touches the image views assigned in onCreate, so call it after
     * the dialog is shown.
     */
    public void setMSlecter(int slecter) {
        setSelect(slecter);
    }

    public void setListener(IntervalListener listener) {
        this.listener = listener;
    }
}
