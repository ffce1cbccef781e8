/*
 * Callback that receives the selected position as an int.
 */
package com.galvovel.contacts.ui;

public interface PositionListener {
    public void onPositionSelected(int position);
}
