package com.galvovel.contacts.ui;

/**
 * Runs a scroll step of {@link ContactsGroupDragLayer} while its scroll helper is set.
 */
final class DragLayerRunnable implements Runnable {
    private int index;
    private ContactsGroupDragLayer layer;
    
    DragLayerRunnable(ContactsGroupDragLayer layer){
        this.layer = layer;
    }

    /**
     * Does nothing once the layer's scrollHelper is null, so a post still queued after scrolling
     * stops has no effect.
     */
    public final void run() {
        if (layer.scrollHelper != null) {
            layer.performScroll();
        }
    }
    
    final void setIndex(int param){
        index = param;
    }
}
