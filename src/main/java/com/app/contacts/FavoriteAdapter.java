/*
 * Adapts CollectActivity's favorites list to name-and-icon cells, plus one trailing cell for
 * adding a favorite. Cells are recycled through CollectViewHolder tags. For each favorite the icon
 * is the contact photo if one loads, otherwise a skinned drawable chosen by sex and contact type,
 * and the loaded bitmap, or null, is recorded in the activity's shortcutMap under the position.
 */
package com.app.contacts;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenia.contact.model.Favorite;
import com.talbenia.contact.util.ContactUtils;

import java.util.List;

final class FavoriteAdapter extends BaseAdapter {

    /**
     * Raw List of Favorite objects; when null the count is 0, so no cell is requested.
     */
    private List favorites;
    private CollectActivity activity;

    public FavoriteAdapter(CollectActivity activity, List favorites) {
        this.activity = activity;
        this.favorites = favorites;

    }

    @Override
    public int getCount() {
        // One extra cell for the "add favorite" entry
        return this.favorites != null ? this.favorites.size() + 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup group) {
        Bitmap bitmap = null;
        CollectViewHolder holder;
        // A recycled view already carries its holder in its tag, so findViewById runs only when a
        // new view is inflated.
        if (view == null) {
            holder = new CollectViewHolder(activity);
            view = activity.inflater.inflate(R.layout.favorite_item, null);
            holder.nameView = (TextView) view.findViewById(R.id.favorite_name);
            holder.iconView = (ImageView) view.findViewById(R.id.favorite_head_img);
            view.setTag(holder);
        } else {
            holder = (CollectViewHolder) view.getTag();
        }
        Log.i("99contact", "position=" + position);
        view.setBackgroundDrawable(ContactUtils.getSkinDrawable(ContactUtils.getSkinContext(activity.getApplicationContext()), "favorite_item_bg_s"));
        // Position equals size only for the extra last cell; with 3 favorites, positions 0 to 2
        // are contacts and position 3 is the add cell.
        if (position == favorites.size()) {
            holder.nameView.setText("添加收藏");
            holder.iconView.setImageDrawable(ContactUtils.getSkinDrawable(ContactUtils.getSkinContext(activity.getApplicationContext()), "collect_add_head"));
        } else {
            Favorite favorite = (Favorite) favorites.get(position);
            holder.nameView.setText(favorite.getContactsName());
            try {
                if (favorite.getContactsHeadImg() != null) {
                    // The head-image field is parsed as an integer id; a non-numeric value throws
                    // NumberFormatException, caught below, which skips the shortcutMap entry and
                    // leaves the icon as the recycled view had it.
                    bitmap = ContactUtils.loadContactPhoto(Integer.parseInt(favorite.getContactsHeadImg()), activity);
                }
                // Stored before the fallback choice, so a null entry marks a favorite without a
                // loaded photo even though a drawable is shown.
                activity.shortcutMap.put(position, bitmap);
                // Fallback order: a loaded bitmap first, then the sex check, then contact type
                // "1", and the boy head drawable as the default.
                if (bitmap != null) {
                    holder.iconView.setImageBitmap(bitmap);
                } else if ("女".equals(favorite.getSex())) {
                    holder.iconView.setImageDrawable(ContactUtils.getSkinDrawable(ContactUtils.getSkinContext(activity.getApplicationContext()), "collect_gril_head"));
                } else if ("1".equals(favorite.getContactType())) {
                    holder.iconView.setImageDrawable(ContactUtils.getSkinDrawable(ContactUtils.getSkinContext(activity.getApplicationContext()), "collect_shop"));
                } else {
                    holder.iconView.setImageDrawable(ContactUtils.getSkinDrawable(ContactUtils.getSkinContext(activity.getApplicationContext()), "collect_boy_head"));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return view;
    }
}
