/*
 * Lists the available skins, showing each one's icon and label and marking the one saved as
 * current. Items are either ContactAvatar or PackageInfo entries. getView resolves each item into
 * the shared packageName, icon and label fields, then compares packageName with the stored skin
 * preference to show or hide the badge.
 */
package com.talbenia.contact.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.contacts.R;
import com.talbenia.contact.model.ContactAvatar;
import com.talbenia.contact.util.ContactUtils;

import java.util.List;

/**
 * 皮肤列表数据适配器
 */
public final class SkinPackageAdapter extends BaseAdapter {
    private List items;  			//皮肤列表数据
    private LayoutInflater inflater; 
    /**
     * These hold the values of the row being bound and are overwritten on each getView call.
     */
    private String label, packageName;
    private Drawable icon;
    private Context context;
    public SkinPackageAdapter(Context context, List items) {
    	this.icon  = null ;
    	this.items = null ;
    	this.inflater = null ;
    	this.context  = null ;
    	this.inflater = LayoutInflater.from(context);
    	this.context  = context ;
    	this.items    = items ;
    }
    
    /**
     * Swaps the list without notifyDataSetChanged, so callers must redraw. The list must not be
     * null, since getCount reads its size.
     */
    public final void setItems(List items) {
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items.size();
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
    	TitleHolder nameHolder ;
        if(view == null){
        	nameHolder = new TitleHolder(this);
        	view = inflater.inflate(R.layout.skin_item , null);
        	nameHolder.title = (TextView) view.findViewById(R.id.tv_skin_title);
        	nameHolder.icon  = (ImageView) view.findViewById(R.id.iv_skin_item);
        	nameHolder.badge = (ImageView) view.findViewById(R.id.iv_flag);
        	view .setTag(nameHolder);
        } else {
        	nameHolder = (TitleHolder)view.getTag();
        }
        
        Object object = items.get(position);
        if(object instanceof ContactAvatar) {
        	ContactAvatar avatar = (ContactAvatar)object ;
        	packageName = avatar.getSubtitle() ;
        	icon = avatar.getIcon();
        	label = avatar.getTitle() ;
		} else if(object instanceof PackageInfo) {
	        PackageInfo pi = (PackageInfo)object ;
	        packageName = pi.packageName ;
	        // A PackageInfo at position 0 shows the bundled drawable and string resource instead
	        // of its package's own icon and label.
	        if(position == 0) {
	        	icon = inflater.getContext().getResources().getDrawable(R.drawable.ziranlv);
	        	label = inflater.getContext().getString(R.string.nature_green) ;
	        }else{
	        	icon = pi.applicationInfo.loadIcon(inflater.getContext().getPackageManager());
	        	// Concatenating "" turns the loaded CharSequence label into a String.
	        	label = pi.applicationInfo.loadLabel(inflater.getContext().getPackageManager()) + "" ;
	        }
		}
        
        String skin = ContactUtils.getPrefString(this.context, "skin_name", "theme", "");
        
        // The saved skin name is compared to this row's packageName. The badge is shown only on an
        // exact match and hidden otherwise, which also clears it from a recycled view.
        if(skin.equals(packageName)) {
        	nameHolder.badge.setVisibility(View.VISIBLE);
        } else {
        	nameHolder.badge.setVisibility(View.GONE);
        }
        //将控件的皮肤图标和皮肤名称设置为获取到的皮肤图片及皮肤名称
        nameHolder.icon.setImageDrawable(icon);
        nameHolder.title.setText(label);
        return view;
    }
}
