/*
 * Lists RevertActivity's backup files, one row per revertList entry, showing the file's name, its
 * contact count followed by 人, and a reformatted time. Rows reuse their views through a
 * ContactViewHolder stored in the view's tag. getItem returns null and getItemId returns 0 for
 * every row.
 */
package com.app.contacts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbenia.contact.model.BackupFileInfo;
import com.talbenia.contact.util.ContactUtils;

final class RevertListAdapter extends BaseAdapter
{
  private RevertActivity activity;
  
  RevertListAdapter(RevertActivity context)
  {
    this.activity = context;
  }
  
  public final int getCount()
  {
    // A null list counts as empty, so the list shows no rows instead of failing.
    return this.activity.revertList != null ? this.activity.revertList.size() : 0;
  }
  
  public final Object getItem(int position)
  {
    return null;
  }
  
  public final long getItemId(int position)
  {
    return 0L;
  }
  
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    ContactViewHolder holder;
    if (convertView == null)
    {
      convertView = this.activity.inflater.inflate(R.layout.revert_item, null);
      holder = new ContactViewHolder(this);
      holder.titleView = ((TextView)convertView.findViewById(R.id.back_name));
      holder.countView = ((TextView)convertView.findViewById(R.id.back_count));
      holder.subtitleView = ((TextView)convertView.findViewById(R.id.back_time));
      convertView.setTag(holder);
    }
    else
    {
      holder = (ContactViewHolder)convertView.getTag();
    }
    // The themed drawable is set on every bind, so recycled rows also pick up the current theme.
    Context context = ContactUtils.getThemeContext(this.activity.getApplicationContext());
    holder.subtitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContactUtils.getDrawableByName(context, "white_tree_nomal_selector"), null);
    
    BackupFileInfo backupFile = (BackupFileInfo)this.activity.revertList.get(position);
    if (backupFile != null)
    {
      holder.titleView.setText(backupFile.getName());
      String fileTime = backupFile.getTime();
      // The first two and last three characters are dropped, then slashes go after the first two
      // and next two characters. For example, "abcdefghij" becomes "cdefg" and then "cd/ef/g". The
      // time string needs at least 5 characters.
      fileTime = fileTime.substring(2, fileTime.length() - 3);
      // Insert a slash after the second and fourth character
      String time = "";
      for (int i = 0; i < fileTime.length(); i++)
      {
        time = time + fileTime.charAt(i);
        if ((i == 1) || (i == 3)) {
          time = time + '/';
        }
      }
      holder.subtitleView.setText(time);
      holder.countView.setText(backupFile.getCount() + "人");
    }
    return convertView;
  }
}
