/*
 * Stores each scroll state in menuMode. During motion it shows the center text and slides the
 * delete and left operate controls out. On idle it hides the text, loads pending images and slides
 * the controls back in.
 */
package com.app.contacts;

import android.view.View;
import android.widget.AbsListView;

import com.galvovel.contacts.ui.SlideAnimations;

final class GroupListScrollListener implements AbsListView.OnScrollListener {
  private ContactsGroup group;

  GroupListScrollListener(final ContactsGroup group) {
    this.group = group;
  }

  public final void onScroll(AbsListView abslistview, int i, int j, int k) {
  }

  public final void onScrollStateChanged(AbsListView abslistview, int i) {
    group.menuMode = i;
    if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
      group.centerText.setVisibility(View.GONE);
      group.loadPendingImages();
      group.deleteButton.startAnimation(SlideAnimations.slideInFromRight);
      group.leftOperate.startAnimation(SlideAnimations.slideInFromLeft);
      group.selectAll = false;
    } else {
      // selectAll serves as a once-per-scroll flag here, so the slide-out plays only on the first
      // non-idle state.
      if (!group.selectAll) {
        group.selectAll = true;
        group.deleteButton.startAnimation(SlideAnimations.slideOutToRight);
        group.leftOperate.startAnimation(SlideAnimations.slideOutToLeft);
      }
      group.centerText.setVisibility(View.VISIBLE);
    }
  }
}
