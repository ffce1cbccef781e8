/*
 * Reacts to scrolling of the contact list. While scrolling, onScroll shows a letter overlay with
 * the first character of a nearby contact's phone field. It also schedules the activity's item
 * handler 500 ms out, rescheduling on each call. onScrollStateChanged starts the list timer
 * preference when it reads "0". During motion it slides the add and favorite buttons out and stops
 * avatar loading; on idle it slides them back and loads avatars. In both cases it then refreshes
 * the list.
 */
package com.app.contacts;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.galvovel.contacts.ui.SlideAnimations;
import com.talbenia.contact.model.ContactDetail;
import com.talbenia.contact.util.ContactUtils;

import java.util.Calendar;

final class ContactListScrollListener implements AbsListView.OnScrollListener {
  final ContactsListActivity activity;

  ContactListScrollListener(final ContactsListActivity activity) {
    this.activity = activity;
  }

  public final void onScroll(AbsListView abslistview, int i, int j, int k) {
    // Runs only when a reload is flagged, count is zero, the list is non-empty and the first
    // visible index lies inside it.
    if (activity.needReload && activity.count == 0 && activity.displayedContacts.size() > 0 &&
            i < activity.displayedContacts.size()) {
      ContactDetail contact;

      // For example, with 10 contacts and first visible item 9, i + 1 = 10 is out of range, so
      // index 9 is used instead.
      int current = i + 1 >= activity.displayedContacts.size() ? i : i + 1;
      contact = activity.displayedContacts.get(current);
      if (contact.isCustom()) {
        return;
      }
      String s = contact.getPhone();
      // The overlay is re-shown only when it is not already shown and the keyword differs from the
      // last one.
      if (!activity.overlayShown && !s.equals(activity.lastKeyword)) {
        ContactsListActivity.showLetterOverlay(activity);
        activity.letterOverlay.setVisibility(View.VISIBLE);
      }
      if (!TextUtils.isEmpty(s)) {
        activity.letterOverlay.setTextColor(
                ContactUtils.getThemeContext(activity.getApplicationContext()).getResources().getColor(
                        ContactUtils.getResourceId(ContactUtils.getThemeContext(activity.getApplicationContext()), "k_green", 2)));
        activity.letterOverlay.setText(s.substring(0, 1));
        // Removing the pending callback before posting means the handler runs once, 500 ms after
        // the last scroll event that carried text.
        activity.postHandler.removeCallbacks(activity.itemHandler);
        activity.postHandler.postDelayed(activity.itemHandler, 500L);
        activity.lastKeyword = s;
      }
    }
  }

  public final void onScrollStateChanged(AbsListView abslistview, int i) {
    Long time = Calendar.getInstance().getTime().getTime();
    // The timer starts only on an exact "0"; an unset preference returns "", so it is not started
    // in that case.
    if (ContactUtils.getPreference(activity, "contactlisttimer", "userlog", "").equals("0")) {
      ContactUtils.putPreference(activity, "contactlisttimer", time.toString(), "userlog");
      (new Thread(new DelayedLogRunnable(this))).start();
    }
    activity.pendingCount = i;
    if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
      activity.loadAllAvatars();
      activity.addButton.startAnimation(SlideAnimations.slideInFromRight);
      activity.favoriteButton.startAnimation(SlideAnimations.slideInFromLeft);
      activity.busy = false;
    } else {
      activity.shutdownAvatarExecutor();
      // busy makes the slide-out animations play once per scroll, not on every non-idle state
      // change.
      if (!activity.busy) {
        activity.busy = true;
        activity.addButton.startAnimation(SlideAnimations.slideOutToRight);
        activity.favoriteButton.startAnimation(SlideAnimations.slideOutToLeft);
      }
    }
    activity.refreshContactList();
  }
}
