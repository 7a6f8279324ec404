/*
 * Receives the value held by SoundLongDialog when its button is pressed.
 */
package com.pelrizo.clock.app.dialog;

public interface SoundLongListener {
    void getSoundValue(int value);
}
