/*
 * Binds a list of ContactDetail entries to the rows of a contacts ListView, plus one trailing
 * invisible row. getView reuses rows through a ContactItemHolder tag and shows either a group
 * header or a contact with its name, first number, badge and avatar. Avatars come from the host
 * activity's tagCache or are handed to that activity for loading. The context must be a
 * ContactsListActivity, whose tagCache, avatarViews, pendingCount and loadAvatar this adapter
 * shares. Badge animations are started through one daemon Timer shared by every instance.
 */
package com.talbenia.contact.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.contacts.ContactsListActivity;
import com.app.contacts.R;
import com.talbenia.contact.model.ContactDetail;
import com.talbenia.contact.util.ContactUtils;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Timer;

public final class ContactListAdapter extends BaseAdapter {
    
    private List               		list = null;
    private ContactsListActivity 	activity = null;
    private LayoutInflater      	inflater = null;
    private ContactDetail        	detail = null;
    
    private Context context = null;
    
    /**
     * Static, so one timer thread serves every adapter instance; the true flag makes it a daemon
     * thread that doesn't keep the JVM from exiting.
     */
    private static final Timer animationTimer = new Timer(true);
    
    /**
     * The cast throws ClassCastException unless the context is a ContactsListActivity, because
     * getView calls back into that activity.
     */
    public ContactListAdapter(Context context, List contacts) {
        this.activity = (ContactsListActivity)context;
        inflater = LayoutInflater.from(context);
        this.context = context;
        list = contacts;
    }
    
    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list view to
     * redraw.
     */
    public void setList(List list){
        this.list = list;
    }
    
    @Override
    public int getCount() {
        // One extra row is reported past the data: with 3 contacts the count is 4, and position 3
        // becomes the invisible placeholder row in getView.
        return list.size() + 1;
    }
    
    @Override
    public Object getItem(int position) {
        // getView reads the list directly, so no item or id is exposed here.
        return null;
    }
    
    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
    	ContactItemHolder holder = null;
        // A fresh row is inflated and its views are looked up once; recycled rows bring their
        // holder back through the tag.
        if (convertView == null) {
            holder = new ContactItemHolder(this);
            convertView = inflater.inflate(R.layout.contacts_item2, null);
            holder.name      = (TextView) convertView.findViewById(R.id.tv_name); 
            holder.head      = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.celebrate = (ImageView) convertView.findViewById(R.id.iv_celebrate);
            holder.phone     = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.business  = (ImageView) convertView.findViewById(R.id.iv_business);
            holder.content   = (LinearLayout) convertView.findViewById(R.id.ll_content);
            holder.groupLabel  = (TextView) convertView.findViewById(R.id.tv_group_item);
            convertView.setTag(holder);
        } else {
            holder = (ContactItemHolder) convertView.getTag();
        }
        // The placeholder at position list.size() is INVISIBLE rather than GONE, so it still takes
        // up one row's height at the bottom of the list.
        if(list.size() == position){
        	holder.content.setVisibility(View.VISIBLE);
        	holder.groupLabel.setVisibility(View.GONE);
        	convertView.setVisibility(View.INVISIBLE);
        }
        else {
            // 避免抖动
            convertView.setVisibility(View.VISIBLE);
            // Kept in a field that each getView call overwrites with the row being bound.
            detail = (ContactDetail)list.get(position);
            
            // Custom entries are group headers: only the label shows, with the remark text and the
            // skin's "sigline" background, and the contact content is hidden.
            if(detail.isCustom()){ // GROUP
            	holder.groupLabel.setVisibility(View.VISIBLE);
            	holder.groupLabel.setText(detail.getRemark());
            	holder.groupLabel.setBackgroundDrawable(ContactUtils.getSkinDrawable(ContactUtils.getSkinContext(context),"sigline"));
            	holder.content.setVisibility(View.GONE);
            	
            } else { // 非GROUP
            	holder.groupLabel.setVisibility(View.GONE);
            	holder.content.setVisibility(View.VISIBLE);
            }
            ((View)holder.business.getParent()).setVisibility(View.GONE);
            // Badges and the name background are reset first because the row may be recycled from
            // a contact that had them.
            holder.name.setBackgroundDrawable(null);
            holder.celebrate.setVisibility(View.GONE);
            holder.business.setVisibility(View.GONE);
            
            // A checked contact gets the celebrate badge, which takes precedence over the merchant
            // badge for getPinyin() equal to "1"; each badge's background must be an
            // AnimationDrawable for the cast to succeed.
            if(detail.isChecked()){
                holder.celebrate.setVisibility(View.VISIBLE);
                ((View)holder.business.getParent()).setVisibility(View.VISIBLE);
                AnimationDrawable frameAnimation = (AnimationDrawable) holder.celebrate.getBackground();
                
                // Each bind schedules a task on the shared daemon Timer that gets the animation 5000 ms
                // later.
                Timer t = animationTimer;
                // Scheduling happens on every bind, so a row scrolled into view again queues
                // another task.
                t.schedule(new AnimationStartTask(frameAnimation), 5000);
                
            }else if("1".equals(detail.getPinyin())){// 商家用户
                holder.business.setVisibility(View.VISIBLE);
                ((View)holder.business.getParent()).setVisibility(View.VISIBLE);
                AnimationDrawable frameAnimation = (AnimationDrawable) holder.business.getBackground();
                
                Timer t = animationTimer;
                t.schedule(new AnimationStartTask(frameAnimation), 5000);
                
	        }
            holder.head.setTag(detail);
            
            //判断显示头像
            final String show_head = ContactUtils.getPreference(activity, "show_head", "setting", "1");
            if("1".equals(show_head)){
            	holder.head.setVisibility(View.VISIBLE);
            	LinearLayout.LayoutParams 
            	layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            	holder.name.setLayoutParams(layoutParams1);
            	holder.phone.setLayoutParams(layoutParams1);
            } else {
            	// With the avatar hidden, the name and phone lines get a 25 px left margin in
            	// place of the image.
            	holder.head.setVisibility(View.GONE);
            	LinearLayout.LayoutParams 
            	layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            	layoutParams1.leftMargin = 25;
            	holder.name.setLayoutParams(layoutParams1);
            	holder.phone.setLayoutParams(layoutParams1);
            }
            
            // The name line is filled from getPhone(); the second line shows the first entry of
            // getPhones(), or is hidden when that list is empty.
            holder.name.setText(detail.getPhone());
            
            // 显示首个号码
            if(detail.getPhones().size() > 0){
                holder.phone.setText(detail.getPhones().get(0).getItem());
                holder.phone.setVisibility(View.VISIBLE);
            }else{
                holder.phone.setVisibility(View.GONE);
            }
            // The default avatar is picked by whether getEmail() equals "女"; a getPinyin() of "1"
            // then overrides it with the shop icon.
            if ("女".equals(detail.getEmail()))
                holder.head.setImageDrawable(ContactUtils.getSkinDrawable(ContactUtils.getSkinContext(context),"default_girl_icon"));
            else
                holder.head.setImageDrawable(ContactUtils.getSkinDrawable(ContactUtils.getSkinContext(context),"default_boy_icon"));
            // 1 - 商家用户
            if("1".equals(detail.getPinyin()))
                holder.head.setImageDrawable(ContactUtils.getSkinDrawable(ContactUtils.getSkinContext(context),"shop_icon"));
                holder.head.setTag(detail);
            // getStatus() is the cache key and must be a decimal integer string, or
            // Integer.valueOf throws NumberFormatException.
            Integer tag = Integer.valueOf(detail.getStatus());
            // Entries are SoftReferences, so the bitmap can be reclaimed under memory pressure; a
            // cleared entry is removed and the view goes back on the load queue.
            SoftReference ref = (SoftReference) activity.tagCache.get(tag);
            Bitmap b = null;
            if (ref != null) {
                b = (Bitmap) ref.get();
                
                if (b == null) {
                    activity.tagCache.remove(tag);
                    activity.avatarViews.add(holder.head);
                    // When pendingCount equals 2, the view is only queued in avatarViews and
                    // loadAvatar is not called here.
                    if (activity.pendingCount != 2)
                        activity.loadAvatar(holder.head);
                }
                else {
                    holder.head.setImageBitmap(b);
                }
            } else {
                // A missing cache entry takes the same queue-and-load path as a cleared one.
                activity.avatarViews.add(holder.head);
                if (activity.pendingCount != 2)
                    activity.loadAvatar(holder.head);
            }
        }
        return convertView;
    }
}
