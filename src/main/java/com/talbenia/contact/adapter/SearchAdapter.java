/*
 * Binds dialpad search results to rows and colours the part that matched in green. If a contact
 * has a children index list, those characters of the phone string are coloured and kept as the
 * title. Otherwise the filter is searched in the contact's text, first as written and then with
 * dashes removed, and the match is mapped back onto the dashed text and kept as the summary. Both
 * are stored on the contact, so later binds reuse them. updateResults swaps the list and the
 * filter together and then refreshes.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenia.contact.util.ContactUtils;
import com.app.contacts.R;

import java.util.ArrayList;
import java.util.List;

public final class SearchAdapter extends BaseAdapter{
	private LayoutInflater inflater = null;
	
	private String filterText = "";
	
	Context context = null;
	
	List items = null;
	
    public SearchAdapter(Context context, List items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    @Override
    public final int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SearchViewHolder holder = null;
        if (convertView == null) {
        	holder = new SearchViewHolder(this);
            convertView = inflater.inflate(R.layout.dialpad_search_item,null);
            holder.nameText = (TextView)convertView.findViewById(R.id.name_text);
            holder.phoneText = (TextView)convertView.findViewById(R.id.phone_text);
            holder.msgLayout = (LinearLayout)convertView.findViewById(R.id.keyboard_msg_layout);            
            convertView.setTag(holder);
        } else {
        	holder = (SearchViewHolder)convertView.getTag();
        }
        com.talbenia.contact.model.ContactDetail contact = (com.talbenia.contact.model.ContactDetail)items.get(position);
        String filter = this.filterText;
        Context skinContext = ContactUtils.getSkinContext(context);
        String info = contact.text;
        String number = contact.getPhone();
        SpannableStringBuilder spString[] = new SpannableStringBuilder[2];
        spString[0] = new SpannableStringBuilder(number);
        // children holds character indexes into the phone string. Each index must be smaller than
        // its length, or setSpan throws.
        ArrayList<Integer> firstIndex = contact.children;
        	if(firstIndex != null){
        		int firstCount = firstIndex.size();    		
        		for(int i = 0; i < firstCount;i++){
        			// Each index colours exactly one character, the range [i, i+1).
        			spString[0].setSpan(new ForegroundColorSpan(skinContext.getResources().getColor(ContactUtils.getResourceId(skinContext, "k_green", 2))), 
        					firstIndex.get(i),firstIndex.get(i)+ 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        		}
        		contact.title = spString[0];
        	}
        	else{
        		// When info is null, any summary from an earlier bind is left unchanged.
        		if(info != null){
        			spString[1] = new SpannableStringBuilder(info);
        			int number_k_count = 0;
        			StringBuilder sb = new StringBuilder();
        			String plainInfo;
        			// the text without its dashes
        			if(info.contains("-")){
        				// number_k_count is the number of dash-separated pieces: for example,
        				// "12-34-56" gives 3, so the mapping loop below runs twice, once per dash.
        				String splits[] = info.split("-");
        				sb.setLength(0);
        				number_k_count = splits.length;
        				for(int i = 0;i < number_k_count;i++){
        					sb.append(splits[i]);
        				}
        				plainInfo = sb.toString();
        			}
        			else{
        				plainInfo = info;
        			}
    				// secondEnd holds the match length, not an end index. The raw text is tried
    				// first, so a filter that itself contains dashes can still match directly.
    				int secondStart = info.indexOf(filter);
    				int secondEnd = filter.length();
    				if(secondStart != -1){
    					spString[1].setSpan(new ForegroundColorSpan(skinContext.getResources().getColor(ContactUtils.getResourceId(skinContext, "k_green", 2))), 
    							secondStart, secondStart + secondEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    				}
    				else{
    					if(plainInfo != null){
    						secondStart = plainInfo.indexOf(filter);
    						if(secondStart != -1){
    							// map the match back onto the text with dashes
    							int k_count = -1;
    							// Worked example: info "12-34-56" with filter "234" gives a plain
    							// match at 1 with length 3. The dash at 2 falls inside the match,
    							// so the length becomes 4. The dash at 5 is at or past 1+4, which
    							// ends the loop. The span is [1,5), "2-34". A dash before the
    							// match moves the start right instead.
    							while(--number_k_count > 0){
    								k_count++;
    								k_count = info.indexOf("-",k_count);    								
    								if(k_count >= secondStart + secondEnd){
    									break;
    								}
    								if(k_count <= secondStart){
    									secondStart++;
    									continue;
    								}
    								secondEnd++;
    							}
    							spString[1].setSpan(new ForegroundColorSpan(skinContext.getResources().getColor(ContactUtils.getResourceId(skinContext, "k_green", 2))), 
    									secondStart, secondEnd + secondStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    						}
    					}
    				}
    				// summary is set whenever info is non-null, even without a match, so the text
    				// then shows without colour.
    				contact.summary = spString[1];
        		}
        	}
        	
        
        
        // Without a built title the raw phone is shown. The second line falls back to the first
        // phone entry, then to empty text.
        if(contact.title != null){        	
        	holder.nameText.setText(contact.title);
        }
        else{
        	holder.nameText.setText(contact.getPhone());
        }
        
        if(contact.summary != null){
        	holder.phoneText.setText(contact.summary);
        }
        else if(contact.getPhones() != null && contact.getPhones().size() > 0){
        	holder.phoneText.setText(contact.getPhones().get(0).getItem());
        }
        else{
        	holder.phoneText.setText("");
        }
        holder.msgLayout.setBackgroundDrawable(ContactUtils.getDrawable(ContactUtils.getSkinContext(context), "sim_msg_selector"));
        // A new PhoneClickListener on each bind ties the message button to the current position
        // and replaces the recycled row's old listener.
        holder.msgLayout.setOnClickListener(new PhoneClickListener(this, position));
        return convertView;
    }

    /**
     * Stores the given list reference and filter. filterStr must not be null while any contact has
     * text and no children, since it is passed to indexOf.
     */
    public final void updateResults(ArrayList results, String filterStr) {
    	items = results;
        filterText = filterStr; 
        notifyDataSetChanged();
    }
}
