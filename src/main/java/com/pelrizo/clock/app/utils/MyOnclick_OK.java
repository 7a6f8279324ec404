/*
 * No-argument callback that its holder invokes; it returns nothing.
 */
package com.pelrizo.clock.app.utils;

public interface MyOnclick_OK {
    void ok();
}
