/*
 * Wraps an AnimationDrawable, held from construction, so that a Timer can start it from the
 * timer's own thread.
 */
package com.talbenia.contact.adapter;

import android.graphics.drawable.AnimationDrawable;

import java.util.TimerTask;

/**
 * Starts an animation once and then cancels itself.
 */
final class AnimationStartTask extends TimerTask {
	private AnimationDrawable animation;
	
    public AnimationStartTask(AnimationDrawable animation) {
        this.animation = animation;
    }
    
    @Override
    public final void run() {
    	animation.start();
        // cancel() stops any later runs if the task was scheduled to repeat.
        this.cancel();
    }
}
