/*
 * Shows an edit box over a transparent window; confirming passes the box's text to the registered
 * ClockEditListener and closes, while cancelling only closes.
 */
package com.pelrizo.clock.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrizo.clock.R;

public class ClockEditTextDialog extends Dialog {

    ClockEditListener listener;

    public ClockEditTextDialog(Context context) {

        super(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.edittext_item);
        EditText etitext = findViewById(R.id.edit);
        TextView tv_canner = findViewById(R.id.tv_canner);
        TextView tv_confirm = findViewById(R.id.tv_confirm);
        tv_canner.setOnClickListener(view -> dismiss());
        tv_confirm.setOnClickListener(view -> {
            // The text is passed as typed, possibly empty; listener must be set before this tap or
            // the call fails with a NullPointerException.
            listener.GetEditName(etitext.getText().toString());
            dismiss();
        });
    }

    public void setListener(ClockEditListener listener) {
        this.listener = listener;
    }
}
