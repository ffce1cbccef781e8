/*
 * Binds search results, a list of ContactDetail entries, to rows with a highlighted name and a
 * second line taken from the summary, email hint, company or position, or first number. setData
 * refills the list in place with new results and the search keyword. getView then calls
 * highlightKeywords to build the coloured title and summary spans on each contact before reading
 * them. Badges come from the same-named contact in the host activity's cachedContacts, and avatars
 * come from its tagCache or are handed to it for loading, so the context must be a
 * ContactsListActivity. Badge animations go through one daemon Timer per adapter.
 */
package com.talbenia.contact.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.contacts.ContactsListActivity;
import com.app.contacts.R;
import com.talbenia.contact.model.ContactDetail;
import com.talbenia.contact.util.ContactUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Timer;

/**
 * 功能说明: 搜索列表
 */
public final class ContactSearchAdapter extends BaseAdapter {
    
    /** 搜索列表数据 */
    private ArrayList items2 = null;
    /** 电话联系人ACTIVITY */
    private ContactsListActivity items = null;
    /** 布局加载器 */
    private LayoutInflater inflater = null;
    /** 需要高亮的关键字 */
    private String keyword = "";
    
    /** 上下文 */
    private Context context = null;
    
    /** 徽章动画定时器 */
    private final Timer timer = new Timer(true);
    
    /**
     * Description: 构造函数
     * @param context
     * @param items 
     */
    public ContactSearchAdapter(Context context, ArrayList items) {
        // The caller's list is kept, not copied, so the clear and addAll in setData change that
        // same list.
        this.items2 = items;
        inflater = LayoutInflater.from(context);
        // The cast throws ClassCastException unless the context is a ContactsListActivity.
        this.items = (ContactsListActivity)context;
        this.context = context;
    }
    
    /**
     * 描述：给集合控制器赋值
     * @param items
     */
    public void setItems(ArrayList items) {
    	// Swaps the reference without calling notifyDataSetChanged; the caller must trigger the
    	// redraw.
    	this.items2 = items;
	}
    
	@Override
    public int getCount() {
        // A null list yields an empty view instead of failing.
        return items2 != null ? items2.size() : 0;
    }
    
    @Override
    public Object getItem(int position) {
        return null;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchItemHolder holder = null;
        // The skin context supplies every colour and drawable in this row, and it shadows the
        // field of the same name.
        Context context = ContactUtils.getSkinContext(this.context);
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.contacts_search_item, null);
            holder = new SearchItemHolder(this);
            holder.head = (ImageView) convertView.findViewById(R.id.head_img);
            holder.name = (TextView) convertView.findViewById(R.id.name_text);
            holder.other = (TextView) convertView.findViewById(R.id.other_text);
            holder.celebrate = (ImageView) convertView.findViewById(R.id.iv_celebrate);
            holder.business = (ImageView) convertView.findViewById(R.id.iv_business);
            convertView.setTag(holder);
        } 
        else {
            holder = (SearchItemHolder) convertView.getTag();
        }
        ((View) holder.celebrate.getParent()).setVisibility(View.GONE);
        holder.celebrate.setVisibility(View.GONE);
        holder.business.setVisibility(View.GONE);
        ContactDetail contact = (ContactDetail) items2.get(position);
       
        // Badge state comes from the contact with the same name in appProps.cachedContacts, not
        // from the search entry; no match means no badge.
        ContactDetail contact2 = ContactUtils.findContactByName(items.appProps.cachedContacts, contact.getName());
        if(contact2!=null&&contact2.isChecked()){
        	holder.celebrate.setVisibility(View.VISIBLE);
            ((View)holder.business.getParent()).setVisibility(View.VISIBLE);
            AnimationDrawable frameAnimation = (AnimationDrawable) holder.celebrate.getBackground();
            
            // Each bind schedules a task on the adapter's shared daemon Timer that gets the badge
            // animation 5000 ms later.
            timer.schedule(new FrameAnimationTask(frameAnimation), 5000);
            
        }else if (contact2!=null) {
			// Only a matched contact that is not checked can get the merchant badge, for
			// getPinyin() equal to "1".
			if ("1".equals(contact2.getPinyin())) {// 商家用户
				holder.business.setVisibility(View.VISIBLE);
				((View)holder.business.getParent()).setVisibility(View.VISIBLE);
				AnimationDrawable frameAnimation = (AnimationDrawable) holder.business.getBackground();
				
				timer.schedule(new FrameAnimationTask(frameAnimation), 5000);
			}
		}
        // Must run before the reads below, since it sets contact.title and contact.summary.
        highlightKeywords(contact, keyword);
        // When highlighting produced no title, the plain getPhone() text is shown.
        if(contact.title != null){
            holder.name.setText(contact.title);
        }
        else{
            holder.name.setText(contact.getPhone());
        }
        // The second line takes the first source present, in this order: summary, email hint,
        // company or position detail, then the first phone number.
        if(contact.summary != null){
            holder.other.setText(contact.summary);
        }
        else if(contact.hint != null) {
            int hint = contact.hint.indexOf(keyword);
            int length = keyword.length();
            int index = "Email: ".length();
            SpannableStringBuilder msp = new SpannableStringBuilder("Email: " + contact.hint);
            
            // The green colour comes from the skin's "k_green" resource.
            int kgreen = context.getResources().getColor(ContactUtils.getSkinResId(context, "k_green", 2));
            ForegroundColorSpan color =  new ForegroundColorSpan(kgreen);
            msp.setSpan(color, index + hint, index + length + hint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.other.setText(msp);
        }
        else if(contact.detail != null) {
            // Type "1" and any unmatched type keep the company label, "2" uses the other label,
            // and "0" uses the detail's own label.
            String label = "公司: ";
            
            if("1".equals(contact.detail.getType())) {
                label = "公司: ";
            } else if("2".equals(contact.detail.getType())) {
                label = "其他: ";
            } else if("0".equals(contact.detail.getType())) {
                label = contact.detail.getLabel() + ": ";
            }
            SpannableStringBuilder[] sps = new SpannableStringBuilder[1];
            ArrayList li = new ArrayList();
            
            // Company highlights are used when present; otherwise position highlights are used,
            // and they also switch the label to the position one.
            if(contact.detail.getCompanyHighlights() != null) {
                sps[0] = new SpannableStringBuilder(label + contact.detail.getCompany());
                li.addAll(contact.detail.getCompanyHighlights());
            } else if(contact.detail.getPositionHighlights() != null) {
                label = "职位: ";
                sps[0] = new SpannableStringBuilder(label + contact.detail.getPosition());
                li.addAll(contact.detail.getPositionHighlights());
            }
            int len = li.size();
            int index = label.length();
            
            // Each highlight is a one-character offset into the company or position text, shifted
            // past the label: with the 4-character label "公司: ", offset 2 gives the span 6 to 7.
            for(int i = 0; i < len; i++){
                int kgreen = context.getResources().getColor(ContactUtils.getSkinResId(context, "k_green", 2));
                ForegroundColorSpan color =  new ForegroundColorSpan(kgreen);
                sps[0].setSpan(color, index + (Integer) li.get(i), index + (Integer) li.get(i) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.other.setText(sps[0]);
        }
        else{
            // The last fallback is the first phone number; with no numbers, the view's text is
            // left unchanged.
            if(contact.getPhones() != null && contact.getPhones().size() > 0) {
                holder.other.setText(contact.getPhones().get(0).getItem());
            }
        }
        holder.head.setTag(contact);
        // A null status gives -1, and any value of 0 or below uses a default icon; a non-numeric
        // status makes parseInt throw NumberFormatException.
        int tag = -1;
        if(contact.getStatus() != null )
        	 tag = Integer.parseInt(contact.getStatus());
        if (tag <= 0) {
            // The order here is "女" first, then the shop icon for getPinyin() "1", then the boy
            // icon.
            if ("女".equals(contact.getEmail()))
                holder.head.setImageDrawable(ContactUtils.getSkinDrawable(context, "default_girl_icon"));
            else if("1".equals(contact.getPinyin()))
                holder.head.setImageDrawable(ContactUtils.getSkinDrawable(context, "shop_icon"));
            else
                holder.head.setImageDrawable(ContactUtils.getSkinDrawable(context, "default_boy_icon"));
        } else {
            // The int key is autoboxed to Integer, the same key type ContactListAdapter uses for
            // this cache.
            SoftReference ref = (SoftReference) items.tagCache.get(tag);
            Bitmap b = null;
            if (ref != null) {
                b = (Bitmap) ref.get();
                
                // A reclaimed SoftReference is dropped so that the next lookup goes straight to
                // loading.
                if (b == null)
                    items.tagCache.remove(tag);
            }
            if (b != null) {
                holder.head.setImageBitmap(b);
            } else {
                items.avatarViews.add(holder.head);
                // When pendingCount equals 2, the view is only queued in avatarViews.
                if (items.pendingCount != 2)
                    items.loadAvatar(holder.head);
            }
        }
        
        return convertView;
    }
    
    /**
     * 描述：新集合赋值
     * @param contacts
     * @param keyword
     */
    public void setData(ArrayList contacts, String keyword) {
        // Clears and refills the existing list, which is the one given to the constructor or to
        // setItems, then redraws with the new keyword.
        items2.clear();
        items2.addAll(contacts);
        this.keyword = keyword;
        notifyDataSetChanged();
    }
    
    /**
     * Builds contact.title from the name and the contact.children offsets; otherwise it builds
     * contact.summary from contact.text with the keyword coloured.
     */
    private void highlightKeywords(ContactDetail contact, String keyword) {
        Context context = ContactUtils.getSkinContext(this.context);
        int index = -1;
        /** 原字符串中 "-" 的查找位置 */
        int dashIndex = -1;
        String other = contact.text;
        String name = contact.getPhone();
        SpannableStringBuilder[] sps = new SpannableStringBuilder[2];
        sps[0] = new SpannableStringBuilder(name);
        ArrayList<Integer> li = contact.children;
        
        // children holds one-character offsets into the name; when it is present, only the title
        // is built and the method returns without touching summary.
        if (null != li) {
            int size = li.size();
            
            for (int i = 0; i < size; i++) {
                int kgreen = context.getResources().getColor(ContactUtils.getSkinResId(context, "k_green", 2));
                ForegroundColorSpan foregroundColorSpan =  new ForegroundColorSpan(kgreen);
                sps[0].setSpan(foregroundColorSpan, li.get(i), li.get(i) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            contact.title = sps[0];
            return;
        }
        
        // A null text leaves summary as it was.
        if (null != other) {
            sps[1] = new SpannableStringBuilder(other);
            StringBuilder sb = new StringBuilder();
            String temp = "";
            int len = 0;
            
            if(other.contains("-")){
                // Removing the dashes lets a keyword without dashes match text that contains them;
                // len keeps the number of pieces for the mapping loop.
                String[] arr = other.split("-");
                sb.setLength(0);
                len = arr.length;
                
                for (int i = 0; i < len; i++)
                {
                    sb.append(arr[i]);
                }
                temp = sb.toString();
            } else {
                temp = other;
            }
            // A direct match in the original text is coloured as it stands.
            index = other.indexOf(keyword);
            int length = keyword.length();
            
            if(index != -1) {
                int kgreen = context.getResources().getColor(ContactUtils.getSkinResId(context, "k_green", 2));
                ForegroundColorSpan foregroundColorSpan =  new ForegroundColorSpan(kgreen);
                sps[1].setSpan(foregroundColorSpan, index, index + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if(temp != null){
                // A match found only after removing the dashes has an index in the dash-free text
                // that must be mapped back onto the original.
                index = temp.indexOf(keyword);
                
                if(index != -1) {
                    // 将去掉 "-" 后的位置映射回原字符串
                    while (--len > 0) {
                        // The loop visits the dashes left to right, at most len - 1 of them: a
                        // dash before the match shifts the start right, a dash inside it widens
                        // the span, and the first dash after it stops the loop. Example:
                        // "138-1234-5678" with keyword "81" matches at 2 in "13812345678"; the
                        // dash at 3 lies inside, so length becomes 3, and the dash at 8 is past 5
                        // and stops the loop, giving the span 2 to 5 over "8-1".
                        dashIndex = other.indexOf("-", dashIndex + 1);
                        
                        if(dashIndex >= index + length) {
                            break;
                        } else if(dashIndex > index) {
                            length = length + 1;
                        } else {
                            index = index + 1;
                        }
                    }
                    int kgreen = context.getResources().getColor(ContactUtils.getSkinResId(context, "k_green", 2));
                    ForegroundColorSpan foregroundColorSpan =  new ForegroundColorSpan(kgreen);
                    sps[1].setSpan(foregroundColorSpan, index, index + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            contact.summary = sps[1];
        }
    }
}
