package com.pelrizo.clock.app.view;

import com.pelrizo.clock.app.utils.SpacesItemDecoration;

/**
 * The name SleepOneFragment uses for SpacesItemDecoration; it adds nothing.
 */
public class SpaceItemDecoration extends SpacesItemDecoration {

    public SpaceItemDecoration(int space) {
        // Offsets are exactly those of SpacesItemDecoration.
        super(space);
    }
}
