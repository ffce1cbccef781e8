/*
 * Shows the members of a contact group, each with a selection mark and an avatar, plus one
 * invisible trailing row. State lives on the ContactsGroup activity passed as context. Its
 * checkedStates drives the mark, selectionState caches avatar bitmaps by status, and pendingImages
 * with loadItemCount fetches missing photos. setItems swaps the list without redrawing.
 */
package com.talbenia.contact.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.contacts.ContactsGroup;
import com.app.contacts.R;
import com.talbenia.contact.model.ContactDetail;
import com.talbenia.contact.util.ContactUtils;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 分组联系人数据适配器
 */
public final class ContactGroupAdapter extends BaseAdapter {
    private LayoutInflater inflater; 
    private ContactsGroup group ;
    private RelativeLayout panel ;
    private Context context ;
    private List items;
    public ContactGroupAdapter(Context context, List items, RelativeLayout panel) {
    	this.inflater = null ;
    	this.context  = null ;
    	this.items   = items ;
    	this.panel = null ;
    	this.group = null ;
    	this.context = context;
    	// The context must be a ContactsGroup, or this cast throws ClassCastException.
    	this.group   = (ContactsGroup)context;
    	this.inflater = LayoutInflater.from(context);
    	this.panel = panel ;
    }
    
    /**
     * Replaces the list reference without calling notifyDataSetChanged, so callers must trigger
     * the redraw.
     */
    public final void setItems(List items) {
        this.items = items;
    }

    @Override
    public final int getCount() {
        // Counts one position beyond the contacts, which getView renders invisible as a blank last
        // row; for example, 5 contacts give 6 rows.
        return this.items.size() + 1;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
    	GroupItemHolder holder = null ;
        if (view == null) {
        	view = inflater.inflate(R.layout.contact_group_item , null);
        	holder = new GroupItemHolder();
        	holder.nameText = (TextView)view.findViewById(R.id.tv_name);
        	holder.headView = (ImageView)view.findViewById(R.id.iv_head);
        	holder.selectView = (ImageView)view.findViewById(R.id.iv_select);
        	view.setTag(holder);
		} else {
			holder = (GroupItemHolder)view.getTag();
		}
        // The position equal to items.size() is that blank row. Visibility is reset for real rows
        // because views are recycled.
        if(items.size() == position) {
        	view.setVisibility(View.INVISIBLE);
    	} else {
    		view.setVisibility(View.VISIBLE);
    		Drawable checkedDrawable = null ;
    		// A position with no entry in checkedStates is treated as unchecked.
    		if(group.checkedStates.get(position) != null) {
    			if(group.checkedStates.get(position)){
    				checkedDrawable = ContactUtils.getSkinDrawable(ContactUtils.getSkinContext(this.context), "clicked");
    			} else {
    				checkedDrawable = ContactUtils.getSkinDrawable(ContactUtils.getSkinContext(this.context), "unclicked");
    			}
    		} else {
				checkedDrawable = ContactUtils.getSkinDrawable(ContactUtils.getSkinContext(this.context), "unclicked");
			}
    		holder.selectView.setImageDrawable(checkedDrawable);
    		holder.selectView.setTag(position);
    		ContactDetail contact = (ContactDetail)items.get(position);
    		holder.nameText.setText(contact.getPhone());
    		holder.headView.setTag(contact);
            // getStatus() must hold a decimal integer string, and a value of 0 or less means no
            // photo. When getPinyin() equals "1", the shop icon overrides the girl or boy default
            // set just before.
            if(Integer.valueOf(contact.getStatus()).intValue() <= 0) {
            	if ("女".equals(contact.getEmail())) {
            		holder.headView.setImageDrawable(ContactUtils.getSkinDrawable(ContactUtils.getSkinContext(this.context), "default_girl_icon"));
        		} else {
        			holder.headView.setImageDrawable(ContactUtils.getSkinDrawable(ContactUtils.getSkinContext(this.context), "default_boy_icon"));
        		}
            	if("1".equals(contact.getPinyin())) {
            		holder.headView.setImageDrawable(ContactUtils.getSkinDrawable(ContactUtils.getSkinContext(this.context), "shop_icon"));
            	}
            } else {
            	Bitmap bitmap = null;
    	        // get content from soft cache reference
    	        SoftReference ref = (SoftReference)group.selectionState.get(Integer.valueOf(contact.getStatus()));
    	        if (ref != null) {
    	            bitmap = (Bitmap)ref.get();
    	            if (bitmap == null){
    	            	group.selectionState.remove(Integer.valueOf(contact.getStatus()));
    	            }
    	        }

    	        if (bitmap != null){
    	            holder.headView.setImageBitmap(bitmap);
    	        } else {
    	        	// Until the photo arrives the row shows the default icon, so a recycled view
    	        	// does not keep another contact's photo. The view is queued, and loading
    	        	// starts right away only when menuMode is not 2.
    	        	holder.headView.setImageDrawable(ContactUtils.getSkinDrawable(ContactUtils.getSkinContext(this.context), "女".equals(contact.getEmail()) ? "default_girl_icon" : "default_boy_icon"));
    	        	group.pendingImages.add(holder.headView);
    	        	if(group.menuMode != 2){
    	        		group.loadItemCount(holder.headView);
    	        	}
    	        }
        	}
    	}
        return view;
    }
}
