/*
 * Mirrors typing in the main search field into the activity's backup search field. Empty text
 * brings back the add and favorite buttons. Any other text hides them, stores the text without
 * spaces as searchText, copies the raw text into the backup field, and focuses that field.
 */
package com.app.contacts;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
  private ContactsListActivity activity;

  SearchTextWatcher(final ContactsListActivity activity) {
    this.activity = activity;
  }

  public final void afterTextChanged(Editable editable) {
  }

  public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
  }

  public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    if (TextUtils.isEmpty(charsequence)) {
      activity.addButton.setVisibility(View.VISIBLE);
      activity.favoriteButton.setVisibility(View.VISIBLE);
    } else {
      activity.addButton.setVisibility(View.GONE);
      activity.favoriteButton.setVisibility(View.GONE);

      // Only plain spaces are removed; for example, "a b" becomes "ab".
      activity.searchText = charsequence.toString().replace(" ", "");
      // Only on the first non-empty text, a helper watcher is attached to the backup field and the
      // contact and sort views give way to the search list. Later calls skip this block because
      // prefsHelper is already set.
      if (activity.prefsHelper == null) {
        activity.prefsHelper =
                new com.talbenia.contact.util.SearchTextWatcher(activity);
        activity.backupSearchEdit.addTextChangedListener(activity.prefsHelper);
        activity.contactsListView.setVisibility(View.GONE);
        activity.sortView.setVisibility(View.GONE);
        activity.searchListView.setVisibility(View.VISIBLE);
      }
      activity.backupSearchEdit.setText(charsequence.toString());
      // The cursor goes to the length of the main field's text, which matches the copied text, so
      // it lands at the end.
      activity.backupSearchEdit.setSelection(activity.searchEdit.getText().length());
      activity.backupSearchEdit.setFocusable(true);
      activity.backupSearchEdit.setFocusableInTouchMode(true);
      activity.backupSearchEdit.requestFocus();
    }
  }
}
