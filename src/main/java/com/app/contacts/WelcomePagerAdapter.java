/*
 * Supplies welcome pages for DialActivity, one per welcomeImages entry, inflating a new
 * welcome_item layout on every getView call and ignoring the recycled view; getItem and getItemId
 * return no data.
 */
package com.app.contacts;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvovel.contacts.ui.ImagePagerBase;

final class WelcomePagerAdapter extends ImagePagerBase {

    private DialActivity activity;
    /**
     * Five entries; the count follows the array length, so the transparent last entry is a page of
     * its own.
     */
    private int[] welcomeImages = new int[]{R.drawable.welcome_1, R.drawable.welcome_2, R.drawable.welcome_3, R.drawable.welcome_4, R.color.transparent};


    public WelcomePagerAdapter(DialActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return welcomeImages.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        // viewGroup is passed as parent with attach false, giving the layout matching layout
        // params without adding it.
        View layout = activity.getLayoutInflater().inflate(R.layout.welcome_item, viewGroup, false);
        ImageView imageView = (ImageView) layout.findViewById(R.id.welcome_img);
        // The last page is a transparent background on the whole item
        if (index == welcomeImages.length - 1) {
            layout.setBackgroundResource(welcomeImages[index]);
        } else {
            imageView.setBackgroundResource(welcomeImages[index]);
        }
        return layout;
    }
}
