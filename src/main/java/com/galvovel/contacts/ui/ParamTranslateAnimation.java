/*
 * Translate animation whose start offsets are fixed at zero on both axes, so only the value types
 * and the end offsets are passed in; it reports a transform without any change of bounds.
 */
package com.galvovel.contacts.ui;

import android.view.animation.TranslateAnimation;

final class ParamTranslateAnimation extends TranslateAnimation {
    public ParamTranslateAnimation(int fromXType, int toXType, float toXValue, int fromYType,
            int toYType, float toYValue) {
        super(fromXType, 0.0f, toXType, toXValue, fromYType, 0.0f, toYType, toYValue);
    }

    public final boolean willChangeTransformationMatrix() {
        return true;
    }

    public final boolean willChangeBounds() {
        return false;
    }
}
