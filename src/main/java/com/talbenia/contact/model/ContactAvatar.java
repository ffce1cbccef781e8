/*
 * Mutable display holder pairing a drawable icon with a title and subtitle; each field starts null
 * and its getter returns exactly what the matching setter last stored.
 */
package com.talbenia.contact.model;

import android.graphics.drawable.Drawable;

public final class ContactAvatar {

    private Drawable icon;
    private String title;
    private String subtitle;

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String str) {
        this.title = str;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final void setSubtitle(String str) {
        this.subtitle = str;
    }

    public final Drawable getIcon() {
        return icon;
    }

    public final void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
