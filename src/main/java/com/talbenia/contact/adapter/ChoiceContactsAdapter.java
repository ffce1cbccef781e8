/*
 * Feeds a contact-picker list from the activity's filteredContacts, drawing each row's checkbox,
 * name, optional first number and avatar. Most state lives on the ChoiceContactsActivity passed in
 * as the context. getView reads its groupMode, selectedPosition, selectedItems, showAllNumbers and
 * scrollState fields. It also uses the activity's avatar cache, queues image views there and asks
 * it to load missing photos. The row count adds one hidden spacer row after the contacts.
 */
package com.talbenia.contact.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenia.contact.util.ContactUtils;
import com.app.contacts.ChoiceContactsActivity;
import com.app.contacts.R;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

public final class ChoiceContactsAdapter extends BaseAdapter{
    private ChoiceContactsActivity activity = null;
    private LayoutInflater inflater = null;
    private Context skinContext = null;

    private Context themeContext = null;
    private String searchKey = null;
    private List contactList = null;
    
    public ChoiceContactsAdapter(Context context) {
        // The cast throws ClassCastException unless the context is a ChoiceContactsActivity, and
        // every later field access goes through this reference.
        this.activity = (ChoiceContactsActivity)context;
        inflater = LayoutInflater.from(context);

        themeContext = ContactUtils.getSkinContext(context);
    }

    /**
     * Returns 0 when filteredContacts is null, otherwise size + 1: for example, 5 contacts give 6
     * rows, where positions 0 to 4 are contacts and 5 is the spacer.
     */
    @Override
    public final int getCount() {
        // one extra, invisible row after the last contact
        return (activity.filteredContacts != null ? activity.filteredContacts.size() + 1 : 0);
    }

    /**
     * Rows are not exposed as items or ids, so callers must read activity.filteredContacts by
     * position.
     */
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
        CheckHolder holder = null;
        // The skin context is looked up on each bind rather than cached, so the drawables below
        // always come from the current getSkinContext result.
        this.skinContext = ContactUtils.getSkinContext(activity);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.choice_contacts_activity_item, null);
            holder = new CheckHolder(this);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.choice_contacts_checkbox);
            holder.nameText = (TextView)convertView.findViewById(R.id.choice_contacts_name);
            holder.numberText = (TextView)convertView.findViewById(R.id.choice_contacts_phone);
            holder.iconImage = (ImageView)convertView.findViewById(R.id.choice_contacts_head);
            // The position tag is set only when the row is first inflated, so a recycled row keeps
            // the tag of the position it was created for.
            holder.checkBox.setTag(position);
            convertView.setTag(holder);
        } else {
            holder = (CheckHolder)convertView.getTag();
        }

        holder.checkBox.setButtonDrawable(ContactUtils.getDrawable(skinContext, "checkbox_selector"));

        // The position equal to the contact count is the spacer. INVISIBLE keeps its layout space,
        // and the rest of the binding is skipped.
        if (position == activity.filteredContacts.size()) {
            convertView.setVisibility(View.INVISIBLE);
        } else {
            convertView.setVisibility(View.VISIBLE);
            
            // groupMode 0 hides the checkbox, and any other value shows it.
            if (activity.groupMode == 0) {
                holder.checkBox.setVisibility(View.GONE);
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
            }
            
            // A row is checked if it is the single selectedPosition or is in selectedItems. The
            // state is written on every bind because a recycled view still carries the previous
            // row's check.
            if (activity.selectedPosition == position || activity.selectedItems.contains(position)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            // filteredContacts must hold ContactDetail objects. A null entry leaves the recycled
            // row's old texts and avatar in place.
            com.talbenia.contact.model.ContactDetail contact = (com.talbenia.contact.model.ContactDetail)activity.filteredContacts.get(position);
            if (contact != null) {
                // getPhone fills the name field. An empty value clears the text.
                String name = contact.getPhone();
                if (!TextUtils.isEmpty(name)) {
                    holder.nameText.setText(name);
                } else {
                    holder.nameText.setText("");
                }

                if (activity.showAllNumbers) {
                    // Needs at least one phone entry, because only the first one is read.
                    String number = contact.getPhones().get(0).getItem();
                    if (!TextUtils.isEmpty(number)) {
                        holder.numberText.setText(number);
                    } else {
                        holder.numberText.setText("");
                    }

                    holder.numberText.setVisibility(View.VISIBLE);
                } else {
                    holder.numberText.setVisibility(View.GONE);
                }

                // avatars are shown only when the "show_head" setting is on
                String enable_show = ContactUtils.getPreference(activity, "show_head", "setting", "1");
                // The default "1" means avatars are shown when the preference has never been set.
                if ("1".equals(enable_show)) {
                    holder.iconImage.setVisibility(View.VISIBLE);
                    // A non-empty status other than "0" counts as a photo key. It must be numeric,
                    // because it is parsed as an Integer and used both as the view tag and as the
                    // imageTagMap key.
                    if (!TextUtils.isEmpty(contact.getStatus()) && !"0".equals(contact.getStatus())) {
                        holder.iconImage.setTag(Integer.valueOf(contact.getStatus()));
                        final Map imageTagMap = activity.imageTagMap;
                        // imageTagMap holds soft references to bitmaps. There are three outcomes:
                        // a live bitmap is shown directly, a collected one is removed and
                        // reloaded, or a missing entry starts a fresh load.
                        SoftReference softReference = (SoftReference) imageTagMap.get(Integer.valueOf(contact.getStatus()));
                        if (softReference != null) {
                            Bitmap bitmap = (Bitmap) softReference.get();
                            if (bitmap == null) {
                                // cached bitmap was collected: reload it
                            	imageTagMap.remove(Integer.valueOf(contact.getStatus()));
                            	holder.iconImage.setImageDrawable(ContactUtils.getDrawable(skinContext, "default_boy_icon"));
                            	activity.imageViews.add(holder.iconImage);
                                // While flinging, the view stays queued in imageViews and shows
                                // the default icon.
                                if (activity.scrollState != OnScrollListener.SCROLL_STATE_FLING) {
                                	activity.loadImage(holder.iconImage);
                                }
                            } else {
                                holder.iconImage.setImageBitmap(bitmap);
                            }
                        } else {
                            holder.iconImage.setImageDrawable(ContactUtils.getDrawable(skinContext, "default_boy_icon"));
                            activity.imageViews.add(holder.iconImage);
                            // defer loading while the list is flinging
                            if (activity.scrollState != OnScrollListener.SCROLL_STATE_FLING) {
                                activity.loadImage(holder.iconImage);
                            }
                        }
                    } else {
                        // With no photo key, fixed values of getEmail and getPinyin pick the icon:
                        // a match on the escaped character gives the girl icon, pinyin "1" gives
                        // the shop icon, and anything else gives the boy icon.
                        if ("\u5973".equals(contact.getEmail())) {
                            holder.iconImage.setImageDrawable(ContactUtils.getDrawable(skinContext, "default_girl_icon"));
                        } else if ("1".equals(contact.getPinyin())) {
                            holder.iconImage.setImageDrawable(ContactUtils.getDrawable(skinContext, "shop_icon"));
                        } else {
                            holder.iconImage.setImageDrawable(ContactUtils.getDrawable(skinContext, "default_boy_icon"));
                        }
                    }
                } else {
                    // When avatars are off, GONE also removes the icon's layout space.
                    holder.iconImage.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }
}
