/*
 * Runnable that deletes rows from one content URI that match a selection string. It reads the
 * resolver from its MessageSender only when it runs, so the delete happens on whatever thread
 * executes it.
 */
package com.talbenia.contact.mms.data;

import android.content.ContentResolver;
import android.net.Uri;

import com.talbenia.contact.mms.util.ContentResolverUtil;

final class DeleteTask implements Runnable
{
    private final Uri uri;
    private final String selection;
    private final String selectionArgs[];
    private MessageSender owner;

    DeleteTask(MessageSender messagesender, Uri uri1, String s)
    {
        owner = messagesender;
        uri = uri1;
        selection = s;
        // No selection arguments are ever passed, so the selection text must be complete on its
        // own.
        selectionArgs = null;
    }

    @Override
    public final void run()
    {
        ContentResolver contentresolver = owner.resolver;
        Uri uri1 = uri;
        String s = selection;
        String as[] = selectionArgs;
        ContentResolverUtil.delete(contentresolver, uri1, s, as);
    }
}
