/*
 * No-argument callback; Moren_AlarmAlert uses one to fill its dialog's time text.
 */
package com.pelrizo.clock.app.utils;

public interface Set_Time {
    void set_time();
}
