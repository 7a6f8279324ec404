package com.pelrizo.clock.app.beas;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base screen; subclasses call findview() and onclick() themselves after setContentView.
 */
public abstract class BeasActivity extends AppCompatActivity {

    /**
     * Neither method is called by this class itself.
     */
    public abstract void findview();

    public abstract void onclick();
}
