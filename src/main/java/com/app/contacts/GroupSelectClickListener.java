/*
 * Applies the group choices from a multi-choice dialog to the edited contact and the group button.
 * In edit mode each option is matched against contactsInfo's group map. Newly checked groups get a
 * ContactsItem holding the id from groupMap, marked for update. Existing checked groups are
 * unmarked, and existing unchecked ones are marked for delete. The button then shows the checked
 * names, with their ids as its content description.
 */
package com.app.contacts;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.talbenia.contact.model.ContactsItem;

final class GroupSelectClickListener implements DialogInterface.OnClickListener
{
    private EditContactsActivity activity;

    GroupSelectClickListener(EditContactsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        for (int i = 0; i < activity.options.length; i++)
        {
            // Outside edit mode the group map is left alone and only the button changes.
            if (activity.editMode)
            {
                if (activity.checkedGroups[i])
                {
                    if (activity.contactsInfo.getGroups().get(activity.options[i]) == null)
                    {
                        ContactsItem contactsItem = new ContactsItem();
                        contactsItem.setData1("" + activity.groupMap.get(activity.options[i]));
                        contactsItem.setUpdate(true);
                        activity.contactsInfo.getGroups().put(activity.options[i], contactsItem);
                    }
                    else
                    {
                        // Clearing both flags undoes a delete mark left by an earlier pass of this
                        // dialog.
                        activity.contactsInfo.getGroups().get(activity.options[i]).setDelete(false);
                        activity.contactsInfo.getGroups().get(activity.options[i]).setUpdate(false);
                    }
                }
                else
                {
                    if (activity.contactsInfo.getGroups().get(activity.options[i]) != null)
                    {
                        activity.contactsInfo.getGroups().get(activity.options[i]).setDelete(true);
                    }
                }
            }
        }
        String text = "";
        String contentDescription = "";
        for (int i = 0; i < activity.checkedGroups.length; i++)
        {
            if (activity.checkedGroups[i])
            {
                text += activity.options[i] + ",";
                contentDescription += activity.groupMap.get(activity.options[i]) + ",";
            }
        }
        // e.g. checking groups A and B gives text A, then B, joined by a comma with the trailing
        // comma cut; with none checked the group_select1 string shows, and the description keeps
        // its trailing comma.
        if (TextUtils.isEmpty(text))
        {
            activity.groupButton.setText(R.string.group_select1);
        }
        else if (text.lastIndexOf(",") != -1)
        {
            activity.groupButton.setText(text.substring(0, text.lastIndexOf(",")));
        }
        else
        {
            activity.groupButton.setText(text);
        }
        activity.groupButton.setContentDescription(contentDescription);
    }
}
