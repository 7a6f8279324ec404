/*
 * Receives the space-joined day labels when RepeatDialog's confirm button is pressed.
 */
package com.pelrizo.clock.app.dialog;

public interface RepeatListener {
    void repeatOk(String value);
}
