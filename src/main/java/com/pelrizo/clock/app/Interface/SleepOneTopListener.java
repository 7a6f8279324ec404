package com.pelrizo.clock.app.Interface;

/**
 * Only one abstract method, so it can be given as a lambda.
 */
public interface SleepOneTopListener {
    /**
     * position is the row's type, index the tapped sound within the row.
     */
    void itemClick(int position, int index, String name);
}
