/*
 * TimerTask that, when its timer fires, starts the given frame animation and then cancels itself,
 * so even a repeating schedule runs it only once.
 */
package com.talbenia.contact.adapter;

import android.graphics.drawable.AnimationDrawable;

import java.util.TimerTask;

/**
 * 
 * 帧动画播放任务
 * 
 */
final class FrameAnimationTask extends TimerTask {

	
	private AnimationDrawable animation;

	/**
	 * 构造函数
	 * @param  animation	要播放的帧动画
	 */
	public FrameAnimationTask(AnimationDrawable animation) {
		this.animation = animation;
	}

	public final void run() {
		animation.start();
		cancel();
	}
}
