package com.pelrizo.clock.app.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrizo.clock.R;

/**
 * Function intro: a fixed text (in the layout) listing what the app does.
 */
public class FuntionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funtion);
        // Back is the only control with a handler; the rest is static layout.
        findViewById(R.id.tv_back).setOnClickListener(view -> finish());
    }
}
