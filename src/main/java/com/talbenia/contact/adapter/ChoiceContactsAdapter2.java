/*
 * Renders the contact picker's list for single or multiple choice, with search matches
 * highlighted. The activity passed in is shared state: getView reads its groupMode,
 * selectedPosition and selectedItems to set each checkbox. It also uses the activity's
 * imageTagMap, imageViews, scrollState and loadImage to fetch avatars lazily. updateItems swaps in
 * new results and a new keyword, then triggers a redraw. Each row's title comes from precomputed
 * match positions in children or from the phone. Its second line comes from the raw number, an
 * email hint, company or position details, or the first phone.
 */
package com.talbenia.contact.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.contacts.ChoiceContactsActivity;
import com.app.contacts.R;
import com.talbenia.contact.model.ContactDetail;
import com.talbenia.contact.util.ContactUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 单选/多选选择联系人列表视图控件
 */
public final class ChoiceContactsAdapter2 extends BaseAdapter {
    private List items;     //数据项列表
    private LayoutInflater inflater;    
    private ChoiceContactsActivity activity;    //选择联系人Activity
    private Context context;
    private String keyword = "";    //搜索关键字
    /**
     * The context must be a ChoiceContactsActivity, or the cast fails. The given list is kept by
     * reference and later refilled in place.
     */
    public ChoiceContactsAdapter2(Context context, List items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.activity = (ChoiceContactsActivity)context;
        this.context  = context;
    }

    /**
     *
     * @{category 更新条目}
     * @param list
     * @param keyword
     * @return void
     */
    public final void updateItems(List list, String keyword) {
        // Clears and refills the same list object, so list must be a different object from items;
        // otherwise clear would empty it before addAll copies anything.
        this.items.clear();
        this.items.addAll(list);
        this.keyword = keyword;
        this.notifyDataSetChanged();
    }
    
    /**
     *
     * @{category 获得条目的子项数量}
     * @return int
     */
    @Override
    public final int getCount() {
        if(this.items != null)
            return this.items.size();
        else
            return 0;
    }

    /**
     *
     * @{category 获得条目对象}
     * @param position
     * @return Object
     */
    @Override
    public final Object getItem(int position) {
        // getItem always returns null, so callers read rows from the backing list instead.
        return null;
    }

    /**
     *
     * @{category 获得条目唯一ID}
     * @param position
     * @return long
     */
    @Override
    public final long getItemId(int position) {
        return (long)position;
    }

    /**
     *
     * @{category 获得条目主体视图}
     */
    @Override
    public final View getView(int position, View view, ViewGroup parent) {
    	Context themeContext = ContactUtils.getSkinContext(context);
        ContactRowHolder holder;
        if(view == null) {
        	//如果主体视图没有就加载一个主体视图布局并初始化视图组件
            view = inflater.inflate(R.layout.choice_contacts_search_item, null);
            holder = new ContactRowHolder(this);
          //取得 选择框对象
            holder.check     = (CheckBox) view.findViewById(R.id.choice_contacts_checkbox);
            //取得联系人头像对象
            holder.icon      = (ImageView) view.findViewById(R.id.head_img);
            //取得文本名称对象
            holder.name      = (TextView) view.findViewById(R.id.name_text);
            //取得文本电话对象
            holder.phone     = (TextView) view.findViewById(R.id.other_text);
            //设置选择框上的标签
            holder.check.setTag(position);
            //已经重新设置后的视图组件保留
            view.setTag(holder);            
        } else {
        	//如果已经存在，就直接取得
            holder = (ContactRowHolder) view.getTag();
        }
        //加载选择框的底部按钮
        holder.check.setButtonDrawable(ContactUtils.getSkinDrawable(themeContext, "checkbox_selector"));
        
        //取得列表项对象
        ContactDetail contac = (ContactDetail)items.get(position);
      //模式为0时隐藏选择框
        if(activity.groupMode == 0) {
        	// A groupMode of 0 hides the checkbox, and any other mode shows it.
        	holder.check.setVisibility(View.GONE);
        } else {
        	holder.check.setVisibility(View.VISIBLE);
        }
        //判断选择框是否被点击了
        if(activity.selectedPosition == position ||
                activity.selectedItems.contains(position)) {
            // The row is checked when it is the single-choice selection or when its position is in
            // the multi-choice set. Both states are set explicitly because the view may be
            // recycled from a checked row.
            holder.check.setChecked(true);
        } else { 
            holder.check.setChecked(false);
        }
        // titles[0] wraps the phone text for the title; titles[1] is built only when the raw text
        // is used for the summary.
        SpannableStringBuilder[] titles = new SpannableStringBuilder[2];
          //取得搜索的关键字
		  String keyword = this.keyword;
		  String raw     = contac.text;
		  titles[0] = new SpannableStringBuilder(contac.getPhone());
          // When children holds match positions, each Integer marks one character of getPhone() to
          // colour, and the result is stored on the contact as its title. Otherwise the raw number
          // is searched for the keyword.
          if(contac.children != null) {
        	  int size = contac.children.size() ;
        	  for(int i=0; i<size ; i++){
        		  titles[0].setSpan(new ForegroundColorSpan(themeContext.getResources().getColor(ContactUtils.getSkinResId(themeContext,"k_green",2))),(Integer) contac.children.get(i), ((Integer) contac.children.get(i)).intValue() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        	  }
        	  contac.title = titles[0];
          } else if(raw != null) {
        	  titles[1] = new SpannableStringBuilder(raw);
        	  String firString = "";
        	  int slength = 0 ;
        	  // Dashes are stripped so a keyword typed without them can still match; for example,
        	  // raw "138-1234-5678" becomes "13812345678".
        	  if(raw.contains("-")) {
        		  StringBuilder builder = new StringBuilder();
        		  String[] splits = raw.split("-");
        		  builder.setLength(0);
        		  slength = splits.length ;
        		  for(int j=0 ; j<slength ; j++) {
        			  builder.append(splits[j]);
        		  }
        		  firString = builder.toString();
        	  } else {
        		  firString = raw;
        	  }
        		  
        	  int firstPosition = raw.indexOf(keyword);
        	  int lastPosition = keyword.length();
        	  if(firstPosition != -1) {
        		  titles[1].setSpan(new ForegroundColorSpan(themeContext.getResources().getColor(ContactUtils.getSkinResId(themeContext,"k_green",2))),firstPosition, firstPosition + lastPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        	  } else if(firString != null) {
        		  int secondPosition = firString.indexOf(keyword);
        		  if(secondPosition != -1) {
        			  //将去掉"-"后的匹配位置换算回原号码中的位置
        			  int g = -1 ;
        			  // The loop runs splits.length - 1 times, visiting each dash from left to
        			  // right. A dash at or before the start shifts the start right, a dash inside
        			  // the match widens it, and a dash at or past the end stops the loop. For
        			  // example, raw "138-1234-5678" with keyword "81234" matches at stripped
        			  // index 2 with length 5. The dash at 3 is inside, so the length becomes 6.
        			  // The dash at 8 equals 2+6, so the loop stops and the span covers "8-1234".
        			  for(int j = slength ; j > 1; j--) {
        				  g = raw.indexOf("-", g + 1);
        				  if(g >= secondPosition + lastPosition) {
        					  break;
        				  }
        				  
        				  if(g <= secondPosition) {
        					  secondPosition++ ;
        				  }else {
        					  lastPosition++;
        				  }
        			  }
        			  titles[1].setSpan(new ForegroundColorSpan(themeContext.getResources().getColor(ContactUtils.getSkinResId(themeContext,"k_green",2))),secondPosition, secondPosition + lastPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        		  }
        	  }
        	  // The highlighted number is stored on the contact as summary, and the second-line
        	  // logic below prefers it over every other field.
        	  contac.summary = titles[1];
          }
          
          // A title already on the contact, from the children branch or an earlier bind, wins;
          // otherwise the plain phone is shown.
          if(null == contac.title){
              //设置名称
              holder.name.setText(contac.getPhone());
          } else {
              //设置名称
              holder.name.setText(contac.title);
          }
          // Without a summary, the second line falls back in order to the email hint, then the
          // company or position detail, then the first phone number.
          if(null == contac.summary){
        	  if(contac.hint != null){
              	
              	String other = "Email: ";
              	int lastPosition = contac.hint.indexOf(this.keyword);
            	int length = this.keyword.length();
            	int hinthlength = other.length() ;
  				SpannableStringBuilder sb = new SpannableStringBuilder(other+contac.hint);
  				sb.setSpan(new ForegroundColorSpan(themeContext.getResources().getColor(ContactUtils.getSkinResId(themeContext,"k_green",2))),
  						lastPosition + hinthlength,
  						lastPosition + hinthlength + length,
  						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
              	holder.phone.setText(sb);
              }else if(contac.detail != null){
            	 int lastPosition = 0 ;
            	 int hinthlength = 0 ;
            	 String other = "公司: " ;
           		 String detailType = contac.detail.getType();
           		 // The type string picks the prefix: "1" gives "公司: ", "2" gives "其他: ", and "0"
           		 // gives the detail's own label; any other value keeps "公司: ".
           		 if("1".equals(detailType)){
           			 other = "公司: " ;
           		 }else if("2".equals(detailType)){
           			 other = "其他: " ;
           		 }else if("0".equals(detailType)){
           			 other = contac.detail.getLabel() + ": ";
           		 }
           		 List positionList = new ArrayList() ;
           		 SpannableStringBuilder sb = null; 
           		 // Company highlights take precedence over position highlights. In the position
           		 // case the prefix is switched to "职位: " so that the offsets use its length.
           		 if(contac.detail.getCompanyHighlights() != null){
          			 sb = new SpannableStringBuilder(other + contac.detail.getCompany());
          			 positionList.addAll(contac.detail.getCompanyHighlights());
          		 } else if(contac.detail.getPositionHighlights() != null){
          			 other = "职位: ";
          			 sb = new SpannableStringBuilder("职位: " + contac.detail.getPosition());
          			 positionList.addAll(contac.detail.getPositionHighlights());
          		 }
          		 int psize = positionList.size();
          		 hinthlength = other.length();  
 				 // Each highlight position is offset by the prefix length and colours one
 				 // character; for example, prefix "职位: " has 4 characters, so position 2 colours
 				 // index 6.
 				 for(int i = 0;i<psize;i++){
 					 lastPosition = ((Integer) positionList.get(i)).intValue();
 					 sb.setSpan(new ForegroundColorSpan(themeContext.getResources().getColor(ContactUtils.getSkinResId(themeContext,"k_green",2))),
 	 						lastPosition + hinthlength,
 	 						lastPosition + hinthlength + 1,
 	 						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
 				 }		 
        		 holder.phone.setText(sb);
             } else if(contac.getPhones()!=null&&contac.getPhones().size()>0){
           	  holder.phone.setText(contac.getPhones().get(0).getItem());
             }
         }else{
      	  holder.phone.setText(contac.summary);
        }
        //将控件与当前联系人对象联系起来
        holder.icon.setTag(contac);
        // A missing status becomes -1 and takes the default-icon path; a non-numeric status throws
        // NumberFormatException.
        int status = -1 ;
        if(contac.getStatus() != null) {
        	status = Integer.parseInt(contac.getStatus());
        }
        // A status of 0 or less means no photo. The default icon is the girl icon when getEmail()
        // equals "女", else the shop icon when getPinyin() equals "1", else the boy icon.
        if(status <= 0) {
        	if ("女".equals(contac.getEmail())) {
        		holder.icon.setImageDrawable(ContactUtils
        				.getSkinDrawable(themeContext, "default_girl_icon"));
    		} else if("1".equals(contac.getPinyin())){
    			holder.icon.setImageDrawable(ContactUtils
        				.getSkinDrawable(themeContext, "shop_icon"));
    		}else {
    			holder.icon.setImageDrawable(ContactUtils
        				.getSkinDrawable(themeContext, "default_boy_icon"));
    		}
        } else {
        	Bitmap bitmap = null;
	        // get content from soft cache reference
	        SoftReference ref = (SoftReference)activity.imageTagMap.get(status);
	        if (ref != null) {
	            bitmap = (Bitmap)ref.get();
	            if (bitmap == null){
	            	activity.imageTagMap.remove(Integer.valueOf(status));
	            }
	        }

	        if (bitmap != null){
	            holder.icon.setImageBitmap(bitmap);
	        } else {
	        	// The icon is queued on the activity, and loading starts right away only when the
	        	// list is not flinging.
	        	activity.imageViews.add(holder.icon);
	        	if(activity.scrollState != OnScrollListener.SCROLL_STATE_FLING) {
	        		activity.loadImage(holder.icon);
	        	}
	        }
        }
        return view;
    }
}
