/*
 * Main-thread handler for a GroupEditZone: a message whose what is 1 dismisses the zone's dialog,
 * and any other code is ignored.
 */
package com.galvovel.contacts.ui;

import android.os.Handler;
import android.os.Message;

final class EditZoneHandler extends Handler{
    private GroupEditZone zone;
    
    EditZoneHandler(GroupEditZone zone){
        this.zone = zone;
    }
    
     public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            zone.dialog.dismiss();
            break;
        }
     }
}
