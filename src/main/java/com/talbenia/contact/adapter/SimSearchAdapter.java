/*
 * Lists SIM contacts found by a search, highlighting matches in each name and number, with one
 * invisible row appended. Name highlights come from the per-character positions in each
 * ContactSnapshot's getGroups(). highlightMatch finds the keyword in the getAccountType() text,
 * including matches that span dashes. The SIMContactsActivity passed as context supplies
 * batchMode, which shows the selection mark, and selectedSearchItems, which holds each row's
 * checked state. updateItems swaps the list and keyword, then redraws.
 */
package com.talbenia.contact.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.contacts.R;
import com.app.contacts.SIMContactsActivity;
import com.talbenia.contact.model.ContactSnapshot;
import com.talbenia.contact.util.ContactUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * SIM卡列表数据适配器
 */
public final class SimSearchAdapter extends BaseAdapter {
    private LayoutInflater inflater;    
    private Context context;            //上下文对象
    private List items;                 //SIM卡联系人数据列表
    private String keyword = "";        //搜索关键字
    private SIMContactsActivity activity;
    public SimSearchAdapter(Context context, List items) {
    	// The context must be a SIMContactsActivity, or this cast throws ClassCastException.
    	this.activity = (SIMContactsActivity)context;
    	this.context = context;
    	this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }
    
    @Override
    public final int getCount() {
        // Counts one extra blank row, so 3 results give 4 rows; a null list gives 0 rows.
        if(this.items != null)
            return this.items.size() + 1;
        else
            return 0;
    }

    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
    	CategoryViewHolder holder = null ;
        if(view == null){
        	view = inflater.inflate(R.layout.simcontacts_activity_item_forsearch , null);
        	holder = new CategoryViewHolder(this);
        	holder.titleText   = (TextView) view.findViewById(R.id.tv_name);
        	holder.subtitleText = (TextView) view.findViewById(R.id.tv_number);
        	holder.avatarView  = (ImageView) view.findViewById(R.id.ck_select);
        	// The mark starts hidden and is shown on each bind only in batch mode.
        	holder.avatarView.setVisibility(View.GONE);
        	view.setTag(holder);
		} else {
			holder = (CategoryViewHolder)view.getTag();
		}

        // The extra position equal to items.size() is drawn invisible. Visibility is reset for
        // real rows because views are recycled.
        if(items.size() == position) {
        	view.setVisibility(View.INVISIBLE);
    	} else {
    		view.setVisibility(View.VISIBLE);
	        ContactSnapshot item = (ContactSnapshot)items.get(position);
	        String accountType = null ;
	        if(item != null){
	        	accountType = item.getAccountType();
	        	Context themeContext = ContactUtils.getSkinContext(activity);
	        	//高亮姓名中匹配的字符
	        	SpannableStringBuilder title = new SpannableStringBuilder(item.getAccountName());
	        	ArrayList groups = item.getGroups();
	        	if(groups != null) {
	        		int size = groups.size();
	        		for(int i = 0 ; i < size ; i++) {
	        			// Each Integer in groups marks one character of the name to colour; for
	        			// example, positions 0 and 2 colour the first and third characters.
	        			title.setSpan(new ForegroundColorSpan(themeContext.getResources().getColor(ContactUtils.getSkinResId(themeContext,"k_green",2))),(Integer) groups.get(i), ((Integer) groups.get(i)).intValue() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        		}
	        	}
	        	holder.titleText.setText(title);
	        	// The number text must be non-null, because highlightMatch calls contains on it.
	        	holder.subtitleText.setText(highlightMatch(accountType, this.keyword));
	        }
	        if(activity.batchMode) {
	        	holder.avatarView.setVisibility(View.VISIBLE);
	        } else {
	        	holder.avatarView.setVisibility(View.GONE);
	        }
	        // selectedSearchItems is keyed one-based as position + 1, and a missing key counts as
	        // unselected. The tag records the same true or false state on the mark view.
	        if(activity.selectedSearchItems.containsKey(position+1) && activity.selectedSearchItems.get(position+1)) {
	        	holder.avatarView.setImageResource(R.drawable.clicked);
	        	holder.avatarView.setTag(true);
	        } else {
	        	holder.avatarView.setImageResource(R.drawable.unclicked);
	        	holder.avatarView.setTag(false);
	        }
    	}
        return view;
    }
    
    /**
	 * 
	 * @{category 更新搜索的列表数据.}
	 * @param list
	 * @param keyword
	 * @return void
	 */
	public final void updateItems(List list, String keyword) {
		// Keeps the given list by reference instead of copying it into the old one.
		this.items = list;
		this.keyword = keyword;
        this.notifyDataSetChanged();
	}
	
    /**
    *
    * @{category 高亮搜索词}
    * @param raw
    * @param keyword
    * @return SpannableStringBuilder
    */
   private SpannableStringBuilder highlightMatch(String raw, String keyword) {
          
          Context themeContext = ContactUtils.getSkinContext(this.activity);
          SpannableStringBuilder spannableInfo = new SpannableStringBuilder(raw);
          // With dashes, a direct match in raw is tried first, then a match in the dash-free
          // string mapped back onto raw.
          if(raw.contains("-")) {
        	  StringBuilder builder = new StringBuilder();
        	  String[] splits = raw.split("-");
        	  builder.setLength(0);
        	  int slength = splits.length ;
        	  int firstPosition = -1,lastPosition = -1 ;
        	  for(int j=0 ; j<slength ; j++) {
        		  builder.append(splits[j]);
        	  }
        	  String hightString = builder.toString();
        	  // An empty keyword, such as the initial one, matches at 0 with length 0, which gives
        	  // an empty span and no visible highlight.
        	  firstPosition = raw.indexOf(keyword);
        	  lastPosition  = keyword.length();
        	  if(firstPosition != -1) {
    	          spannableInfo.setSpan(new ForegroundColorSpan(themeContext.getResources().getColor(ContactUtils.getSkinResId(themeContext,"k_green",2))),firstPosition, firstPosition + lastPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        	  } else {
        		  if(hightString != null) {
        			  firstPosition = hightString.indexOf(keyword);
        			  if(firstPosition != -1) {
        				  //将去掉"-"后的匹配位置换算回原号码中的位置
        				  int g = -1 ;
        				  // Runs splits.length - 1 times, visiting each dash in order. A dash at
        				  // or before the start shifts the start right, a dash inside the match
        				  // widens it, and a dash at or past the end stops the loop. For example,
        				  // raw "12-34-56" with keyword "2345" matches at stripped index 1 with
        				  // length 4. The dash at 2 is inside, so the length becomes 5. The dash
        				  // at 5 is below 1+5, so the length becomes 6 and the span covers
        				  // "2-34-5".
        				  for(int j = slength ; j > 1; j--) {
        					  g = raw.indexOf("-", g + 1);
        					  if(g >= firstPosition + lastPosition) {
        						  break;
        					  }
        					  
        					  if(g <= firstPosition) {
        						  firstPosition++ ;
        					  }else {
        						  lastPosition++;
        					  }
        				  }
        				  spannableInfo.setSpan(new ForegroundColorSpan(themeContext.getResources().getColor(ContactUtils.getSkinResId(themeContext,"k_green",2))),firstPosition, firstPosition + lastPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        			  }
        		  }
        	  }
          } else {
        	  // Without dashes, only a direct match is highlighted.
        	  int firstPosition = raw.indexOf(keyword);
        	  int lastPosition = keyword.length();
        	  if(firstPosition != -1) {
    	          spannableInfo.setSpan(new ForegroundColorSpan(themeContext.getResources().getColor(ContactUtils.getSkinResId(themeContext,"k_green",2))),firstPosition, firstPosition + lastPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        	  }
          }
          
          return spannableInfo;
   }
}
