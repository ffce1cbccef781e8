/*
 * Shows group labels from LabelNumberPair entries on the ContactsGroup screen, with the selected
 * group highlighted and the others on alternating skin backgrounds. selectedIndex is a public
 * field compared against each pair's number, so a change made from outside shows on the next
 * redraw.
 */
package com.talbenia.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.contacts.ContactsGroup;
import com.app.contacts.R;
import com.talbenia.contact.model.LabelNumberPair;
import com.talbenia.contact.util.ContactUtils;

import java.util.List;

public final class GroupListAdapter extends ArrayAdapter {
    
    /** 集合实体 */
    private List items = null;
    /** 宿主Activity */
    private ContactsGroup activity = null;
    /** 当前选择的组别 */
    public int selectedIndex = 0;
    /** 布局加载器 */
    private LayoutInflater inflater;
    
    /**
     * 构造函数<br/>
     * Description: 构造函数
     * @param context
     * @param items
     */
    public GroupListAdapter(Context context, List items) {
        // Resource 0 is passed because the overriding getView inflates its own layout and doesn't
        // call ArrayAdapter's view creation.
        super(context, 0, items);
        this.items = items;
        selectedIndex = 0;
        // The cast throws ClassCastException unless the context is a ContactsGroup.
        activity = (ContactsGroup)context;
        inflater =  LayoutInflater.from(context);;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LetterViewHolder holder = null;
        
        if (convertView == null){
            convertView = inflater.inflate(R.layout.contacts_group_item, null);
            holder = new LetterViewHolder(this);
            holder.label = (TextView)convertView.findViewById(R.id.contacts_group_text);
            convertView.setTag(holder);
        }
        else {
            holder = (LetterViewHolder) convertView.getTag();
        }
        LabelNumberPair detail = (LabelNumberPair)items.get(position);
        holder.label.setText(detail.getLabel());
        
        // Matches on the pair's number, not the row position, so the selected group stays
        // highlighted wherever it sits in the list.
        if (selectedIndex == detail.getNumber()) {
        	holder.label.setBackgroundDrawable(ContactUtils.getSkinDrawable(ContactUtils.getSkinContext(inflater.getContext()),"group_focus"));
        }
        else {
            // Unselected rows alternate: even positions get "group_double" and odd ones get
            // "group_single".
            if (position % 2 == 0) {
            	holder.label.setBackgroundDrawable(ContactUtils.getSkinDrawable(ContactUtils.getSkinContext(inflater.getContext()),"group_double"));
            }
            else {
            	holder.label.setBackgroundDrawable(ContactUtils.getSkinDrawable(ContactUtils.getSkinContext(inflater.getContext()),"group_single"));
            }
        }
        
        return convertView;
    }
    
    /**
     * 描述：给集合控制器赋值
     * @param items
     */
    public void setList(List items) {
        // Replaces only this field, which getView reads; ArrayAdapter still counts rows from the
        // list given to the constructor.
        this.items = items;
    }
    
}
