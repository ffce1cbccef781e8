/*
 * Handles taps on SIM contact rows in two modes. In batch mode a tap toggles the position in
 * selectedSearchItems, makes the bottom bar visible, slides it in on the first selection and out
 * when the selection empties, and redraws searchResultAdapter. Otherwise it opens
 * SimContactsInfoActivity for the tapped contact with request code 2001.
 */
package com.app.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talbenia.contact.model.ContactSnapshot;
import com.galvovel.contacts.ui.SlideAnimations;

final class SimItemClickListener implements AdapterView.OnItemClickListener {

    private SIMContactsActivity activity;

    SimItemClickListener(SIMContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.batchMode) {
            if (activity.bottomBar.getVisibility() != View.VISIBLE)
                activity.bottomBar.setVisibility(View.VISIBLE);
            // Checked before the toggle, so the slide-in plays only when going from zero
            // selections to one; the check after the toggle slides the bar out when the last
            // selection is removed.
            if (activity.selectedSearchItems == null || activity.selectedSearchItems.size() == 0)
                activity.bottomBar.startAnimation(SlideAnimations.slideInFromLeft);

            // Toggle selection: an already selected position is removed
            if (activity.selectedSearchItems.get(position) == null) {
                activity.selectedSearchItems.put(position, true);
            } else {
                activity.selectedSearchItems.put(position, !activity.selectedSearchItems.get(position));
                activity.selectedSearchItems.remove(position);
            }
            activity.searchResultAdapter.notifyDataSetChanged();
            if (activity.selectedSearchItems == null || activity.selectedSearchItems.size() == 0)
                activity.bottomBar.startAnimation(SlideAnimations.slideOutToLeft);
        } else {
            // Position 0 does nothing and later positions map to displayedContacts at position -
            // 1, so a tap on position 3 opens element 2.
            if (position < 1) {
                return;
            }
            ContactSnapshot contact = activity.displayedContacts.get(position - 1);
            Intent intent = new Intent(activity, SimContactsInfoActivity.class);
            intent.putExtra("name", contact.getAccountName());
            intent.putExtra("phone", contact.getAccountType());
            activity.startActivityForResult(intent, 2001);
        }
    }
}
