/*
 * Turns horizontal swipes on the pop-up body into page changes: a rightward swipe moves
 * currentIndex back and a leftward one moves it forward, clamped to the list ends. Each page
 * change starts a slide animation that carries a PopAnimationListener. Movements under 15 pixels
 * count as taps.
 */
package com.galvovel.contacts.mms;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.app.contacts.R;

final class SwipeTouchListener implements View.OnTouchListener {
	final SmsPopActivity popActivity;
	private boolean consumeTouch;

	SwipeTouchListener(SmsPopActivity ancestor) {
		popActivity = ancestor;
		consumeTouch = true;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			popActivity.downX = event.getX();
			popActivity.downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			float x = event.getX();
			float downX = popActivity.downX;
			float turnX = x - downX;
			// Under 15 pixels either way counts as a tap: the listener stops consuming, here and
			// on later touches, so the view's own scrolling keeps working.
			if (turnX > -15f && turnX < 15f) {
				consumeTouch = false;
				break;
			}
			if (turnX > 0f) {
				// 点上一条
				popActivity.currentIndex--;
				// Clamped at the ends without animating, so swiping right on page 0 leaves it at
				// 0.
				if (popActivity.currentIndex < 0) {
					popActivity.currentIndex = 0;
					break;
				}
				Animation rightOut = AnimationUtils.loadAnimation(popActivity, R.anim.push_right_out);
				rightOut.setAnimationListener(new PopAnimationListener(this));
				popActivity.bodyText.startAnimation(rightOut);
				break;
			} else if (turnX < 0f) {
				// 点下一条
				popActivity.currentIndex++;
				if (popActivity.currentIndex > popActivity.pops.size() - 1) {
					popActivity.currentIndex = popActivity.pops.size() - 1;
					break;
				}
				Animation in = AnimationUtils.loadAnimation(popActivity, R.anim.push_left_in);
				in.setAnimationListener(new PopAnimationListener(this));
				popActivity.bodyText.startAnimation(in);
			}
			break;
		}
		return consumeTouch;
	}
}
