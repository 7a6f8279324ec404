package com.pelrizo.clock.app.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts space pixels on every side of each item, in lists and grids alike.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbours each add space, so the gap between two items is double: space 8 leaves 16 px
        // between them, 8 px at the edges.
        outRect.set(space, space, space, space);
    }
}
