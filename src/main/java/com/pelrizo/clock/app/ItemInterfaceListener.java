/*
 * Callback that hands its implementer the position of a selected item.
 */
package com.pelrizo.clock.app;

public interface ItemInterfaceListener {
    void selectPosition(int position);
}
