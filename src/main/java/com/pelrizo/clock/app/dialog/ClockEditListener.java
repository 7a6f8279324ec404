/*
 * Callback receiving the text confirmed in ClockEditTextDialog.
 */
package com.pelrizo.clock.app.dialog;

public interface ClockEditListener {
    void GetEditName(String name);
}
