/*
 * Runs the move or copy action picked in a list dialog by matching the label at index which in
 * moveItems. With nothing checked it shows a toast. Removal from a group is refused when the
 * current group id is 0 or -1. Otherwise it opens the group dialog with id 200, 124 or 125,
 * passing a bundle for the removal and SIM-copy actions.
 */
package com.app.contacts;

import android.content.DialogInterface;
import android.os.Bundle;

final class GroupOperationClickListener implements DialogInterface.OnClickListener {
  private ContactsGroup group;

  GroupOperationClickListener(final ContactsGroup group) {
    this.group = group;
  }

  public final void onClick(DialogInterface dialog, int which) {
    // size() counts every toggled position, including ones toggled back to false, so count checked ones.
    if (group.countChecked() == 0) {
      group.showToast(group.getString(R.string.notselectocontact), 0);
    } else if ("移出分组".equals(group.moveItems[which])) {
      if (group.currentGroupId == 0) {
        group.showToast(group.getString(R.string.alreadyexist), 0);
      } else if (group.currentGroupId == -1) {
        group.showToast(group.getString(R.string.alreadyexist), 0);
      } else {
        Bundle bundle = new Bundle();
        bundle.putString("title", "正在移除分组");
        bundle.putInt("operate", 0);
        bundle.putInt("count", group.countChecked());
        group.showGroupDialog(200, bundle);
      }
    } else if ("移动到其他分组".equals(group.moveItems[which])) {
      group.showGroupDialog(124, null);
    } else if ("复制到其他分组".equals(group.moveItems[which])) {
      group.showGroupDialog(125, null);
    } else if ("复制到sim卡中".equals(group.moveItems[which])) {
      Bundle bundle = new Bundle();
      // Unlike removal, this bundle carries no title, only the checked count and operate code 3.
      bundle.putInt("count", group.countChecked());
      bundle.putInt("operate", 3);
      group.showGroupDialog(200, bundle);
    }
  }
}
