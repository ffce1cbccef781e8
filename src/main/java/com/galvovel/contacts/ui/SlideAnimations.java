/*
 * Lazily builds four shared 500 ms horizontal slide animations, in and out on each side, kept in
 * public static fields so any view can reuse them. initAnimations must run before the fields are
 * read, since they stay null until then. Each set wraps one translate with an accelerating
 * interpolator and keeps its end state.
 */
package com.galvovel.contacts.ui;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * Shared horizontal slide animations.
 */

public final class SlideAnimations {
    /**
     * The offsets below are fractions of the animated view's own width: -1 is one width to the
     * left, 1 is one width to the right and 0 is its laid-out place, while vertical offsets stay
     * at zero pixels.
     */
    public static AnimationSet slideInFromLeft;
    public static AnimationSet slideOutToLeft;
    public static AnimationSet slideInFromRight;
    public static AnimationSet slideOutToRight;

    public static void initAnimations() {

        // The outer check guards all four fields, so once slideInFromLeft exists a repeat call
        // builds nothing, even for a field that is still null.
        if (SlideAnimations.slideInFromLeft == null) {
            if (SlideAnimations.slideInFromLeft == null) {
                SlideAnimations.slideInFromLeft = new SlideInAnimationSet();
                SlideAnimations.slideInFromLeft
                        .setInterpolator(new AccelerateInterpolator());
                // Starts one width left of its place and ends in place, so the view enters from
                // the left.
                SlideAnimations.slideInFromLeft
                        .addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f,
                                Animation.RELATIVE_TO_SELF, .0f, Animation.ABSOLUTE, 0.0f,
                                Animation.ABSOLUTE, .0f));
                // Fill-after keeps the final offset applied after the run, so a view that slid out
                // stays off-screen until its animation is cleared.
                SlideAnimations.slideInFromLeft.setFillAfter(true);
                SlideAnimations.slideInFromLeft.setDuration(500);
            }

            if (SlideAnimations.slideOutToLeft == null) {
                SlideAnimations.slideOutToLeft = new SlideInAnimationSet();
                SlideAnimations.slideOutToLeft
                        .setInterpolator(new AccelerateInterpolator());
                // Moves from its place to one width left, leaving through the left edge.
                SlideAnimations.slideOutToLeft
                        .addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, -1.f, Animation.ABSOLUTE, 0.0f,
                                Animation.ABSOLUTE, .0f));
                SlideAnimations.slideOutToLeft.setFillAfter(true);
                SlideAnimations.slideOutToLeft.setDuration(500);
            }

            if (SlideAnimations.slideInFromRight == null) {
                SlideAnimations.slideInFromRight = new SlideInAnimationSet();
                SlideAnimations.slideInFromRight
                        .setInterpolator(new AccelerateInterpolator());
                // Starts one width right of its place and ends in place, entering from the right.
                SlideAnimations.slideInFromRight
                        .addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                                Animation.RELATIVE_TO_SELF, .0f, Animation.ABSOLUTE, 0.0f,
                                Animation.ABSOLUTE, .0f));
                SlideAnimations.slideInFromRight.setFillAfter(true);
                SlideAnimations.slideInFromRight.setDuration(500);
            }

            if (SlideAnimations.slideOutToRight == null) {
                SlideAnimations.slideOutToRight = new SlideInAnimationSet();
                SlideAnimations.slideOutToRight
                        .setInterpolator(new AccelerateInterpolator());
                // Moves from its place to one width right, leaving through the right edge.
                SlideAnimations.slideOutToRight
                        .addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, 1.f, Animation.ABSOLUTE, 0.0f,
                                Animation.ABSOLUTE, .0f));
                SlideAnimations.slideOutToRight.setFillAfter(true);
                SlideAnimations.slideOutToRight.setDuration(500);
            }

        }

    }
}
