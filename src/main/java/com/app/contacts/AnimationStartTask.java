/*
 * TimerTask that starts the given AnimationDrawable when the timer fires and then cancels itself.
 */
package com.app.contacts;

import android.graphics.drawable.AnimationDrawable;

import java.util.TimerTask;

/**
 * 动画启动任务
 */
final class AnimationStartTask extends TimerTask {
	/**动画驱动器*/
	private AnimationDrawable animation;
	
	/**
	 * 构造器
	 * @param animation 动画驱动器
	 */
	public AnimationStartTask(AnimationDrawable animation){
		this.animation = animation;
	}
	
	@Override
	public final void run() {
		animation.start();
		// Cancelling stops a periodic schedule from starting the animation again.
		cancel();
	}
}
