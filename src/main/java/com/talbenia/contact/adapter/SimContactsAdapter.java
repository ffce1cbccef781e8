/*
 * Binds a list of ContactSnapshot items to list rows owned by a SIMContactsActivity. getView
 * inflates or recycles a row, keeping its views in a GroupViewHolder stored as the view tag. It
 * then fills name, type and sync label from the snapshot, and reads the activity's batchMode and
 * selectedItems to show the selection icon and its state. The adapter reports one row more than
 * there are items, and that trailing row is drawn invisible.
 */
package com.talbenia.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.contacts.R;
import com.app.contacts.SIMContactsActivity;
import com.talbenia.contact.model.ContactSnapshot;
import com.talbenia.contact.util.ContactUtils;

import java.util.List;

/**
 * 校讯录
 * @ClassName: SimContactsAdapter
 *
 */
public final class SimContactsAdapter extends BaseAdapter
{

	private SIMContactsActivity activity;
	private List<ContactSnapshot> items;
	private LayoutInflater inflater;

	/**
	 * 索引排列字符
	 */
	private String s = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

	public SimContactsAdapter(Context context, List<ContactSnapshot> items )
	{
		// The context must be a SIMContactsActivity, or this cast throws ClassCastException;
		// getView later reads its batchMode flag and selectedItems map.
		this.activity = (SIMContactsActivity) context;
		this.items = items;
		this.inflater = (LayoutInflater) context
				.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	}

	/**
	 * A null or empty list gives zero rows; otherwise one extra row is added, so three items give
	 * four rows and position 3 is the invisible trailer.
	 */
	@Override
	public final int getCount( )
	{
		/* 返回表体行数 */
		return (this.items != null && this.items.size( ) > 0) ? this.items
				.size( ) + 1 : 0;
	}

	@Override
	public final Object getItem( int index)
	{
		// Both getItem and getItemId return the row position, not the snapshot.
		return index;
	}

	@Override
	public final long getItemId( int index)
	{
		return index;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		GroupViewHolder holder;
		if ( convertView == null )
		{
			/* 布局填充器 */
			convertView = this.inflater
					.inflate( R.layout.simcontacts_activity_item, null );

			holder = new GroupViewHolder( this );

			holder.titleText = (TextView) convertView.findViewById( R.id.tv_name );
			holder.subtitleText =(TextView) convertView.findViewById( R.id.tv_number );
			holder.avatarView= (ImageView) convertView.findViewById( R.id.ck_select);
			holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content);
			holder.countText = (TextView) convertView.findViewById( R.id.tv_group_item);
			//默认不显示cKbox
			holder.avatarView.setVisibility(View.GONE);
			/* 类缓存 */
			convertView.setTag( holder );
		}
		else
		{
			holder = (GroupViewHolder) convertView.getTag( );
		}
		// A position equal to the item count is the extra row from getCount. A recycled view may
		// be that hidden row, so the normal branch sets the view back to VISIBLE before filling
		// it.
		if ( items.size( ) == position )
		{ /* 末尾多出的一行，不可见 */

			convertView.setVisibility( View.INVISIBLE );
			holder.contentLayout.setVisibility(View.VISIBLE);
			holder.countText.setVisibility(View.GONE);
		}
		else
		{ /* 所有用户  */
			/* 显示Cell */
			convertView.setVisibility( View.VISIBLE );

			ContactSnapshot cs = items.get( position );

			if ( null != cs )
			{
				/* 名称 */
				holder.titleText.setText( cs.getAccountName() );
				/* 号码 */
				holder.subtitleText.setText( cs.getAccountType());
				// Only synced snapshots show the count label, which gets a background drawable
				// looked up by name through ContactUtils.
				if( cs.isSynced() ){
					holder.countText.setBackgroundDrawable( ContactUtils.getDrawableByName(ContactUtils.getResourceContext(activity.getApplicationContext( )),"sigline"));
					holder.countText.setText( cs.getDisplayName() );
					holder.contentLayout.setVisibility(View.VISIBLE);
					holder.countText.setVisibility(View.VISIBLE);
				}else{
					holder.contentLayout.setVisibility(View.VISIBLE);
					holder.countText.setVisibility(View.GONE);
				}
			}

			//点击批量添加时显示
			if(activity.batchMode)holder.avatarView.setVisibility( View.VISIBLE);
			else holder.avatarView.setVisibility( View.GONE);
			// selectedItems is keyed by position plus one, so row 0 reads key 1. A missing key or
			// a false value shows the unclicked image, and the icon's tag holds the same state as
			// a Boolean.
			if( activity.selectedItems.containsKey( position+1 )
					&& activity.selectedItems.get( position+1 ) ){
				holder.avatarView.setImageResource( R.drawable.clicked  );
				holder.avatarView.setTag( true );
			}else{
				holder.avatarView.setImageResource(R.drawable.unclicked);
				holder.avatarView.setTag( false );
			}
		}

		return convertView;
	
	}
	
}
