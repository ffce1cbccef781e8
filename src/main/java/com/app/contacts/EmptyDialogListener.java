/*
 * A no-op click handler; a dialog button using it simply closes the dialog.
 */
package com.app.contacts;

import android.content.DialogInterface;

final class EmptyDialogListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
    }
}
