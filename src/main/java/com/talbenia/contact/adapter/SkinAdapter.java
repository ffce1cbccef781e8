/*
 * Lists skins as rows of a summary title and a preview image. For each ContactRecord, its getTitle
 * value is set as the image view's tag and passed to ImageLoader.getBitmap with a
 * BitmapImageSetter. A bitmap returned at once is shown; otherwise a bundled drawable stands in.
 * The ImageLoader is created once per adapter and shared by every row.
 */
package com.talbenia.contact.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.contacts.R;

import java.util.List;

public final class SkinAdapter  extends BaseAdapter{
	private List skins = null;
    private LayoutInflater inflater = null;
    private com.talbenia.contact.util.ImageLoader imageLoader = new com.talbenia.contact.util.ImageLoader();

    public SkinAdapter(Context context, List skins) {
        this.skins = skins;
        inflater = LayoutInflater.from(context);
    }
    
    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the list after swapping.
     */
    public final void setSkins(List skins) {
		this.skins = skins;
	}

	@Override
	public final int getCount() {
        // skins must be non-null here, since size() is called on it without a check.
        return skins.size();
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

        final ContactHolder holder;
        if (convertView == null) {
            holder = new ContactHolder(this);
            convertView = inflater.inflate(R.layout.skin_item, null);
            holder.titleText = (TextView)convertView.findViewById(R.id.tv_skin_title);
            holder.iconView = (ImageView)convertView.findViewById(R.id.iv_skin_item);
            holder.flagView = (ImageView)convertView.findViewById(R.id.iv_flag);

            convertView.setTag(holder);
        } else {
            holder = (ContactHolder)convertView.getTag();
        }
        holder.titleText.setText(((com.talbenia.contact.model.ContactRecord) skins.get(position)).getSummary());
        
        // The tag is set before getBitmap is called, so it names the current row's image even when
        // the view was recycled from another position.
        holder.iconView.setTag(((com.talbenia.contact.model.ContactRecord) skins.get(position)).getTitle());
        Bitmap bitmap = imageLoader.getBitmap(holder.iconView, new BitmapImageSetter(this));
        holder.iconView.setAdjustViewBounds(true);
        if (bitmap != null) {
			holder.iconView.setImageBitmap(bitmap);
		}else{
			// Shown whenever getBitmap returns null, which also replaces any bitmap left on a
			// recycled view.
			holder.iconView.setImageResource(R.drawable.ziranlv);
		}
        return convertView;
    }
    
}
