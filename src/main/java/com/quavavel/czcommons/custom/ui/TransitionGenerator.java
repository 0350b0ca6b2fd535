package com.quavavel.czcommons.custom.ui;

import android.graphics.RectF;

/**
 * Implementations pick each key frame's transition from drawable bounds and viewport.
 */
public interface TransitionGenerator {

    /**
     * Generates the transition for the next key frame
     */
    Transition generateNextTransition(RectF drawableBounds,RectF viewport);
}
