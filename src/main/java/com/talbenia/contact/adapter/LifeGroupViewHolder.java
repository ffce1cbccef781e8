/*
 * Caches one group row's label plus its expand and collapse icon views, together with the
 * LifeNumberTreeAdapter that built the holder.
 */
package com.talbenia.contact.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/** 对数据项进行封装 */
final class LifeGroupViewHolder
{
	/**
	 * 组名
	 */
	public TextView label;
	/**
	 * 展开icon
	 */
	public ImageView iconLeft;
	/**
	 * 收起icon
	 */
	public ImageView iconRight;

	private LifeNumberTreeAdapter owner;

	LifeGroupViewHolder( LifeNumberTreeAdapter adapter )
	{
		this.owner = adapter;
	}

}
