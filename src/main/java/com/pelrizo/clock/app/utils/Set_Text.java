/*
 * No-argument callback that its holder invokes; it returns nothing.
 */
package com.pelrizo.clock.app.utils;

public interface Set_Text {
    void set_text();
}
