/*
 * Callback pair that is told when a drag begins and when it ends.
 */
package com.galvovel.contacts.ui;

public interface DragCallback {

    public void onDragStarted();
    
    public void onDragEnded();

}
