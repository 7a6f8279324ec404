/*
 * Callback that reports a tapped item's position, image id and name.
 */
package com.pelrizo.clock.app.Interface;

public interface SleepOneBottomListener {
    void itemBottomClick(int position, int imageId, String name);
}
