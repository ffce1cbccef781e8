/*
 * Animation listener for moving between pop entries. When the animation starts it puts the snippet
 * of the pop at currentIndex into bodyText, and when it ends it calls showPop for that same index.
 * Both callbacks read popActivity through the SwipeTouchListener holder, so currentIndex must
 * already point at the target pop before the animation starts.
 */
package com.galvovel.contacts.mms;

import android.view.animation.Animation;

import com.talbenia.contact.mms.model.MessagingPopBean;

/**
 * 手势滑动的事件响应
 * 
 * 
 */
final class PopAnimationListener implements Animation.AnimationListener {
	private SwipeTouchListener holder;

	PopAnimationListener(SwipeTouchListener holder) {
		this.holder = holder;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.animation.Animation.AnimationListener#onAnimationEnd(android
	 * .view.animation.Animation)
	 */
	@Override
	public final void onAnimationEnd(Animation animation) {
		holder.popActivity.showPop(holder.popActivity.currentIndex);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.animation.Animation.AnimationListener#onAnimationRepeat(android
	 * .view.animation.Animation)
	 */
	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.animation.Animation.AnimationListener#onAnimationStart(android
	 * .view.animation.Animation)
	 */
	@Override
	public final void onAnimationStart(Animation animation) {
		MessagingPopBean bean = (MessagingPopBean) holder.popActivity.pops
				.get(holder.popActivity.currentIndex);

		holder.popActivity.bodyText.setText(bean.getSnippet());
	}
}
