/*
 * Supplies FAQ image pages for SettingFaqActivity: each getView call inflates a fresh
 * setting_faq_img layout and paints one drawable from faqImages onto it. getItem and getItemId
 * carry no data.
 */
package com.app.contacts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvovel.contacts.ui.ImagePagerBase;

final class FaqPagerAdapter extends ImagePagerBase{

    private SettingFaqActivity activity;
    private Context context;
    /**
     * Seven entries; the last is a transparent color meant for the whole layout rather than the
     * image view.
     */
    private int[] faqImages = new int[]{R.drawable.faq_a, R.drawable.faq_b, R.drawable.faq_c, R.drawable.faq_d, R.drawable.faq_e, R.drawable.faq_f, R.color.transparent};

    public FaqPagerAdapter(SettingFaqActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount() {
        return 6;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0l;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        // The recycled view argument is ignored; passing viewGroup with attach false gives the
        // layout matching layout params without adding it.
        View layout = activity.getLayoutInflater().inflate(R.layout.setting_faq_img, viewGroup, false);
        ImageView imageView = (ImageView) layout.findViewById(R.id.faq_img);
        // Index 6 puts the transparent entry on the layout background; every other index sets the
        // image view's background.
        if (index == 6) {
            layout.setBackgroundResource(faqImages[index]);
        } else {
            imageView.setBackgroundResource(faqImages[index]);
        }
        return layout;
    }
}
