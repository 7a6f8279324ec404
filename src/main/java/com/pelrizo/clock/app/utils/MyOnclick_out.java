/*
 * No-argument callback; Moren_AlarmAlert passes one to its close dialog, and it dismisses the
 * alarm.
 */
package com.pelrizo.clock.app.utils;

public interface MyOnclick_out {
    void out();
}
