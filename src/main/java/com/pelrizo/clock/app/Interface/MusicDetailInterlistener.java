/*
 * Callback that reports the position of a tapped item to its implementer.
 */
package com.pelrizo.clock.app.Interface;

public interface MusicDetailInterlistener {
    void onclickItem(int position);
}
