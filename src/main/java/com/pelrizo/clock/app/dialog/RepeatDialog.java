/*
 * Dialog for choosing on which days something repeats, offering a once option, a Monday-to-Friday
 * preset and one toggle per weekday, each shown by swapping a select or unselect drawable on its
 * icon. Every tap checks the shared map list for that option's key and calls either cleanSelect or
 * setSelect, which update the icons and the map together. The keys are 1 for once, 2 for the
 * preset, 3 for Sunday, 4 to 8 for Monday to Friday and 9 for Saturday. Pressing the button joins
 * the stored labels into one string, hands it to the RepeatListener given through setLinstener and
 * closes the dialog.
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

import java.util.HashMap;
import java.util.Map;

/**
 * description 重复的dialog
 */
public class RepeatDialog extends Dialog {

    /**
     * Confirm button: its click reports the current selection and dismisses the dialog.
     */
    Button delete_button;

    ImageView iv_alone;

    RelativeLayout rl_alone,rl_skip,rl_liu,rl_wu,rl_si,
    rl_san,rl_er,rl_yi;
    /**
     * Each icon shows auto_time_select or auto_time_unselect, and the day icons from iv_ri to
     * iv_liu are also the tap targets for their days.
     */
    ImageView iv_skip,iv_liu,iv_wu,iv_si,iv_san,iv_er,iv_yi,iv_ri;
    /**
     * Built up in the confirm handler by appending a space and then each stored label.
     */
    String temp = "";

    public RepeatDialog(Context context) {
        super(context);
    }

    /**
     * Set through setLinstener, and the confirm handler calls it with no null check, so it must be
     * set before the button is pressed.
     */
    RepeatListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);//窗口透明
        setContentView(R.layout.repeat_item);

        // Views must be looked up before the listeners below are attached, because every handler,
        // and setSelect, dereferences them.
        initView();
        // The dialog opens with the once option marked and the map empty.
        setSelect(1);

        // Each handler toggles its own key: if the key is in the map it calls cleanSelect,
        // otherwise it calls setSelect.
        rl_alone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(list.containsKey(1)){
                    cleanSelect(1);
                }else{
                    setSelect(1);
                }
            }
        });
        // Deselecting any single weekday removes key 2, so a later tap here applies the whole
        // Monday-to-Friday set again.
        rl_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(list.containsKey(2)){
                    cleanSelect(2);
                }else{
                    setSelect(2);
                }
            }
        });
        // From here on the day icons use keys 3 (Sunday) through 9 (Saturday), matching the cases
        // in setSelect and cleanSelect.
        iv_ri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(list.containsKey(3)){
                    cleanSelect(3);
                }else{
                    setSelect(3);
                }

            }
        });
        iv_yi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(list.containsKey(4)){
                    cleanSelect(4);
                }else{
                    setSelect(4);
                }
            }
        });
        iv_er.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(list.containsKey(5)){
                    cleanSelect(5);
                }else{
                    setSelect(5);
                }
            }
        });
        iv_san.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(list.containsKey(6)){
                    cleanSelect(6);
                }else{
                    setSelect(6);
                }
            }
        });
        iv_si.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(list.containsKey(7)){
                    cleanSelect(7);
                }else{
                    setSelect(7);
                }

            }
        });
        iv_wu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(list.containsKey(8)){
                    cleanSelect(8);
                }else{
                    setSelect(8);
                }

            }
        });
        iv_liu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(list.containsKey(9)){
                    cleanSelect(9);
                }else{
                    setSelect(9);
                }
            }
        });
        delete_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Iteration follows HashMap order, which is not guaranteed to follow the keys. For
                // keys 4 and 6 the string gains a space plus 周一 and a space plus 周三. With only
                // once chosen the map is empty and nothing is added.
                for(String value : list.values()){
                    temp+=" "+value;
                }

                listener.repeatOk(temp);
                dismiss();
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // All ids come from the repeat_item layout set in onCreate, and findViewById returns null
        // for any id that the layout lacks.
        delete_button = findViewById(R.id.delete_button);
        iv_liu = findViewById(R.id.iv_liu);
        iv_wu = findViewById(R.id.iv_wu);
        iv_si = findViewById(R.id.iv_si);
        iv_san = findViewById(R.id.iv_san);
        iv_er = findViewById(R.id.iv_er);
        iv_yi = findViewById(R.id.iv_yi);
        iv_skip = findViewById(R.id.iv_skip);
        iv_alone = findViewById(R.id.iv_alone);
        rl_liu = findViewById(R.id.rl_liu);
        rl_wu = findViewById(R.id.rl_wu);
        rl_si = findViewById(R.id.rl_si);
        rl_san = findViewById(R.id.rl_san);
        rl_er = findViewById(R.id.rl_er);
        rl_yi = findViewById(R.id.rl_yi);
        rl_skip = findViewById(R.id.rl_skip);
        rl_alone = findViewById(R.id.rl_alone);
        iv_ri = findViewById(R.id.iv_ri);

    }
    /**
     * Holds the current selection as key to label. Every tap tests whether a key is present here,
     * so the map and the icons must always be changed together.
     */
    Map<Integer, String> list = new HashMap<>();
    /**
     * Marks one option. Case 1 empties the map and unmarks the other icons, case 2 adds keys 2 and
     * 4 to 8 and marks their icons, and each day case adds its own key and unmarks the once icon.
     * Putting a key that is already present only overwrites it with the same label.
     */
    private void setSelect(int select){
            switch (select){
                case 1:
                    // Clearing the map here is what makes once exclusive of every day choice.
                    list.clear();
                    iv_alone.setBackgroundResource(R.drawable.auto_time_select);
                    iv_wu.setBackgroundResource(R.drawable.auto_time_unselect);
                    iv_si.setBackgroundResource(R.drawable.auto_time_unselect);
                    iv_san.setBackgroundResource(R.drawable.auto_time_unselect);
                    iv_er.setBackgroundResource(R.drawable.auto_time_unselect);
                    iv_yi.setBackgroundResource(R.drawable.auto_time_unselect);
                    iv_liu.setBackgroundResource(R.drawable.auto_time_unselect);
                    iv_ri.setBackgroundResource(R.drawable.auto_time_unselect);
                    iv_skip.setBackgroundResource(R.drawable.auto_time_unselect);
                    break;
                case 2:
                    // Key 2 only records that the preset is on, and the five weekday entries after
                    // it carry the labels.
                    list.put(2,"");
                    list.put(4,"周一");
                    list.put(5,"周二");
                    list.put(6,"周三");
                    list.put(7,"周四");
                    list.put(8,"周五");
                    iv_skip.setBackgroundResource(R.drawable.auto_time_select);
                    iv_wu.setBackgroundResource(R.drawable.auto_time_select);
                    iv_si.setBackgroundResource(R.drawable.auto_time_select);
                    iv_san.setBackgroundResource(R.drawable.auto_time_select);
                    iv_er.setBackgroundResource(R.drawable.auto_time_select);
                    iv_yi.setBackgroundResource(R.drawable.auto_time_select);
                    iv_alone.setBackgroundResource(R.drawable.auto_time_unselect);
                    break;
                case 3:
                    iv_ri.setBackgroundResource(R.drawable.auto_time_select);
                    iv_alone.setBackgroundResource(R.drawable.auto_time_unselect);
                    list.put(3,"周日");

                    break;
                case 9:
                    iv_liu.setBackgroundResource(R.drawable.auto_time_select);
                    iv_alone.setBackgroundResource(R.drawable.auto_time_unselect);
                    list.put(9,"周六");
                    break;
                case 8:
                    iv_wu.setBackgroundResource(R.drawable.auto_time_select);
                    iv_alone.setBackgroundResource(R.drawable.auto_time_unselect);
                    list.put(8,"周五");

                    break;
                case 7:
                    iv_si.setBackgroundResource(R.drawable.auto_time_select);
                    iv_alone.setBackgroundResource(R.drawable.auto_time_unselect);
                    list.put(7,"周四");
                    break;
                case 6:
                    iv_san.setBackgroundResource(R.drawable.auto_time_select);
                    iv_alone.setBackgroundResource(R.drawable.auto_time_unselect);
                    list.put(6,"周三");
                    break;
                case 5:
                    iv_er.setBackgroundResource(R.drawable.auto_time_select);
                    iv_alone.setBackgroundResource(R.drawable.auto_time_unselect);
                    list.put(5,"周二");
                    break;
                case 4:
                    list.put(4,"周一");
                    iv_yi.setBackgroundResource(R.drawable.auto_time_select);
                    iv_alone.setBackgroundResource(R.drawable.auto_time_unselect);
                    break;
            }
    }
    /**
     * Unmarks one option. Removing any weekday also drops key 2 and the preset icon, since the
     * full Monday-to-Friday set no longer holds. For example, after the preset, tapping Wednesday
     * leaves keys 4, 5, 7 and 8.
     */
    private void cleanSelect(int clean){
        switch (clean){
            case 1:
                iv_alone.setBackgroundResource(R.drawable.auto_time_unselect);
                break;
            case 2:
                // Turning off the preset on its own leaves the five weekday keys and their icons
                // selected.
                list.remove(2);
                iv_skip.setBackgroundResource(R.drawable.auto_time_unselect);
                break;
            case 3:
                iv_ri.setBackgroundResource(R.drawable.auto_time_unselect);
                iv_skip.setBackgroundResource(R.drawable.auto_time_unselect);
                list.remove(2);
                list.remove(3);
                break;
            case 9:
                iv_liu.setBackgroundResource(R.drawable.auto_time_unselect);
                iv_skip.setBackgroundResource(R.drawable.auto_time_unselect);
                list.remove(2);
                list.remove(9);
                break;
            case 8:
                iv_wu.setBackgroundResource(R.drawable.auto_time_unselect);
                iv_skip.setBackgroundResource(R.drawable.auto_time_unselect);
                list.remove(2);
                list.remove(8);
                break;
            case 7:
                iv_si.setBackgroundResource(R.drawable.auto_time_unselect);
                iv_skip.setBackgroundResource(R.drawable.auto_time_unselect);
                list.remove(2);
                list.remove(7);
                break;
            case 6:
                iv_san.setBackgroundResource(R.drawable.auto_time_unselect);
                iv_skip.setBackgroundResource(R.drawable.auto_time_unselect);
                list.remove(2);
                list.remove(6);

                break;
            case 5:
                iv_er.setBackgroundResource(R.drawable.auto_time_unselect);
                iv_skip.setBackgroundResource(R.drawable.auto_time_unselect);
                list.remove(2);
                list.remove(5);
                break;
            case 4:
                iv_yi.setBackgroundResource(R.drawable.auto_time_unselect);
                iv_skip.setBackgroundResource(R.drawable.auto_time_unselect);
                list.remove(2);
                list.remove(4);
                break;
        }
    }
    public void setLinstener(RepeatListener listener){
       this.listener = listener;
    }
}
