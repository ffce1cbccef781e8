/*
 * Asks for confirmation before acting on the shown SIM contact. A click opens a dialog naming
 * contactName, whose confirm button goes to DeleteConfirmListener, given this listener, and whose
 * cancel button uses EmptyDialogListener.
 */
package com.app.contacts;

import android.app.AlertDialog;
import android.view.View;

final class SimInfoClickListener implements View.OnClickListener
{
    final SimContactsInfoActivity activity;

    SimInfoClickListener(SimContactsInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        new AlertDialog.Builder(activity).setTitle(R.string.dialog_title_simInfo)
                .setMessage(activity.getResources().getString(R.string.dialog_message_simInfo) + activity.contactName + "?")
                .setPositiveButton(R.string.confirm, new DeleteConfirmListener(this))
                .setNegativeButton(R.string.cancel, new EmptyDialogListener()).show();
    }
}
