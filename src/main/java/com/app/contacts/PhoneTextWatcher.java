/*
 * Keeps quick-dial data in step with one editable field: after every edit the text becomes the
 * name of the ContactBundle at index + 1 in quickDialItems, and clearing the field also empties
 * and hides the matching name view in nameMap.
 */
package com.app.contacts;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.talbenia.contact.model.ContactBundle;

final class PhoneTextWatcher implements TextWatcher {

    /**
     * The adapter index is one less than the position in nameMap and quickDialItems.
     */
    private final int index;
    private QuickDialAdapter owner;

    PhoneTextWatcher(QuickDialAdapter owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the empty case touches nameMap; for non-empty text the name view keeps whatever it
        // showed before.
        if (TextUtils.isEmpty(s.toString())) {
            ((TextView) owner.activity.nameMap.get(index + 1)).setText("");
            ((TextView) owner.activity.nameMap.get(index + 1)).setVisibility(View.GONE);
        }
        ((ContactBundle) owner.activity.quickDialItems.get(index + 1)).setName(s.toString());
    }
}
