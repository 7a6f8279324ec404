/*
 * Shows only the activity_null layout; it has no state, input handling or result of its own.
 */
package com.pelrizo.clock.app.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrizo.clock.R;

public class NullActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_null);
    }
}
