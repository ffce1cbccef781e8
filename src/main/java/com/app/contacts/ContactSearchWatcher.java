/*
 * Turns the search box text into a filter on the SIM contact list. The text is trimmed, stripped
 * of all spaces and lower-cased into searchKeyword, so " Li Ming " becomes "liming". A non-empty
 * keyword switches on search mode and reloads the contacts.
 */
package com.app.contacts;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class ContactSearchWatcher implements TextWatcher
{
  private SIMContactsActivity activity;
  
  ContactSearchWatcher(SIMContactsActivity context)
  {
    this.activity = context;
  }
  
  public final void onTextChanged(CharSequence s, int start, int before, int count) {}
  
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
  
  public final void afterTextChanged(Editable s)
  {
    this.activity.searchKeyword = s.toString().trim();
    this.activity.searchKeyword = this.activity.searchKeyword.replace(" ", "").toLowerCase();
    if (!TextUtils.isEmpty(this.activity.searchKeyword))
    {
      this.activity.searchMode = true;
      this.activity.loadContacts();
    }
    else
    {
      // An empty keyword restores the normal view. The hint shows the total contact count, the
      // search selections are dropped, and the search list and no-result text are hidden in favour
      // of the full list and ruler.
      this.activity.searchEdit.setText("");
      this.activity.searchEdit.setHint("共有" + this.activity.contactCount + "个联系人");
      this.activity.selectedSearchItems.clear();
      this.activity.searchMode = false;
      this.activity.searchListView.setVisibility(View.GONE);
      this.activity.noResultText.setVisibility(View.GONE);
      this.activity.simListView.setVisibility(View.VISIBLE);
      this.activity.ruler.setVisibility(View.VISIBLE);
    }
  }
}
