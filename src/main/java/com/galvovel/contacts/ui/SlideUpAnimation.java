/*
 * Translate animation with no horizontal motion, since its x values are zero absolute pixels, that
 * moves the view up by its own full height and reports a transform but no bounds change.
 */
package com.galvovel.contacts.ui;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

final class SlideUpAnimation extends TranslateAnimation {
    public SlideUpAnimation() {
        super(0, 0, 0, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1.f);
    }

    public final boolean willChangeTransformationMatrix() {
        return true;
    }

    public final boolean willChangeBounds() {
        return false;
    }
}
