/*
 * Handles a tap on a search row's number for the item at a fixed position. With several phones it
 * lists them in a dialog whose choice goes to ItemPickListener. With exactly one phone it dials it
 * at once, and a null or empty phone list does nothing.
 */
package com.talbenia.contact.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.talbenia.contact.model.ContactDetail;
import com.talbenia.contact.model.ItemHigh;
import com.talbenia.contact.util.ContactUtils;

import java.util.List;

/**
 * 搜索列表号码点击响应监听器
 */
final class PhoneClickListener implements android.view.View.OnClickListener {
	/** 搜索列表数据适配器 **/
	final SearchAdapter owner ;
	
	 /** 点击事件作用位置 **/
    private final int position;

    PhoneClickListener(SearchAdapter owner, int position) {
    	this.owner = owner ;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
    	// The position is captured when the listener is built, so owner.items must still hold that
    	// index when the tap arrives.
    	List items = ((ContactDetail)owner.items.get(position)).getPhones();
        if (items != null && items.size() > 1) {
        	String[] array = new String[items.size()];
  		  for (int i = 0; i < items.size(); i++) {
  			array[i] = ((ItemHigh) items.get(i)).getItem();
  		}
  		new AlertDialog.Builder(owner.context)
  				.setTitle("选择号码")
  				.setItems(array, new ItemPickListener(this, items))
  				.show();
        } else if(items != null && items.size() == 1){
        	ContactUtils.dialNumber(owner.context, ((ItemHigh) items.get(0)).getItem());
        }
    }
}
