/*
 * Animation set that does not share its interpolator with its children, and reports that it
 * changes the transform but never the view bounds.
 */
package com.galvovel.contacts.ui;

import android.view.animation.AnimationSet;

final class SlideInAnimationSet extends AnimationSet {
    SlideInAnimationSet() {
        super(false);
    }

    public final boolean willChangeTransformationMatrix() {
        return true;
    }

    public final boolean willChangeBounds() {
        return false;
    }
}
