/*
 * Receives the value held by IntervalDialog when its button is pressed.
 */
package com.pelrizo.clock.app.dialog;

public interface IntervalListener {
    void getIntervalValue(int value);
}
