/*
 * Handles a tap on a number in a CallLogAdapter row. The row position picks a key from the
 * adapter's numbers, the key picks a ContactSearchEntry from its records, and that entry's sort
 * name is used as the phone number. Numbers shorter than three characters get a toast; other
 * numbers are passed to ContactUtils.handlePhoneNumber and logged.
 */
package com.talbenia.contact.adapter;

import android.view.View;
import android.widget.Toast;

import com.talbenia.contact.model.ContactSearchEntry;
import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.UserLog;

/**
 * 号码点击监听事件
 */
final class PhoneCopyListener implements View.OnClickListener {
    
    /** 所属适配器 */
    private CallLogAdapter service = null;
    
    /** 列表位置 */
    private final int position;
    
    /**
     * 构造函数<br/>
     * Description: 构造函数
     * @param service
     * @param position
     */
    PhoneCopyListener(CallLogAdapter service, int position) {
        this.service = service;
        this.position = position;
    }
    
    @Override
    public void onClick(View v){
        // The position is fixed at creation, so a tap reads whatever numbers holds at that index
        // at that moment.
        String key = (String)this.service.numbers.get(position);
        ContactSearchEntry cse = (ContactSearchEntry) this.service.records.get(key);
        String phone = cse.getSortName();
        
        // A null or empty number does nothing.
        if (null != phone && !phone.equals("")) {
            if (phone.length() < 3) {
                Toast.makeText(this.service.themeContext, "号码不正确", Toast.LENGTH_SHORT).show();
            } else {
            	ContactUtils.handlePhoneNumber(this.service.themeContext, phone);
            	UserLog.submitLog(service.context, UserLog.UserLogEnum.LOG011);
            }
        }
    }
}
