/*
 * Handles the confirm button of a new-group dialog. The typed name is checked in order for being
 * empty, longer than 10 characters, or an existing group, and a toast is shown for the first
 * failure. Otherwise the group is created, groups and contact groups are reloaded into both
 * adapters, and a usage log is submitted.
 */
package com.app.contacts;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.talbenia.contact.model.LabelNumberPair;
import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.UserLog;

final class GroupCreateClickListener implements DialogInterface.OnClickListener {
  private final EditText textInput;
  private ContactsGroup group;

  GroupCreateClickListener(final ContactsGroup group, final EditText textInput) {
    this.group = group;
    this.textInput = textInput;
  }

  public final void onClick(DialogInterface dialoginterface, int i) {
    if (TextUtils.isEmpty(textInput.getText())) {
      group.showToast(group.getString(R.string.group_notnull), 0);
    } else if (textInput.getText().length() > 10) {
      group.showToast(group.getString(R.string.group_title), 0);
    } else if (ContactUtils.groupExists(textInput.getText().toString(), group)) {
      group.showToast(group.getString(R.string.groupisexist), 0);
    } else {
      ContactUtils.createGroup(textInput.getText().toString(), group);
      group.groupItems.clear();
      group.groupMap = ContactUtils.loadGroupList(group, 0, group.groupItems);
      group.contactGroups = ContactUtils.queryContactGroups(group, 0, group.contactsByGroup);
      group.groupAdapter.setItems(group.contactGroups);
      group.groupAdapter.notifyDataSetChanged();
      // The fixed entry with id 0 goes at the front and the one with id -1 at the end, added after
      // the reload so they bracket the loaded groups.
      group.groupItems.add(0, new LabelNumberPair("全部", 0));
      group.groupItems.add(new LabelNumberPair("+新增+", -1));
      group.gridAdapter.selectedIndex = group.currentGroupId;
      group.gridAdapter.setList(group.groupItems);
      group.gridAdapter.notifyDataSetChanged();
      UserLog.submitLog(group, UserLog.UserLogEnum.LOG003);
    }
  }
}
