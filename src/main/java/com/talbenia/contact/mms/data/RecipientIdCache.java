/*
 * Process-wide cache that turns space-separated recipient ids into Entry objects carrying number,
 * name, photo id and two extra contact fields. init must run first: it creates the single
 * instance, loads the id-to-address table from the canonical addresses provider, and builds the
 * number-to-Entry map from contact data. getRecipients reads both maps under the instance lock. It
 * reloads addresses when an id is missing and loads contacts once if a number has no entry.
 */
package com.talbenia.contact.mms.data;

import java.io.Serializable;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.talbenia.contact.mms.util.SmsUtil;
import com.talbenia.contact.model.ContactBundle;
import com.talbenia.contact.util.GlobalProperties;
import com.talbenia.contact.util.ContactUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class RecipientIdCache
{
    /**
     * Set after any address load whose query returned a cursor; stays unchanged if the provider
     * returned null.
     */
    public static boolean addressesLoaded = false;
    /**
     * Keeps the on-demand contact load in getRecipients to cases where no load has finished yet.
     */
    private static boolean contactsLoaded = false;
    private static Uri canonicalUri = Uri.parse("content://mms-sms/canonical-addresses");
    private static RecipientIdCache instance;
    /**
     * Canonical address id (Long) to the raw address string.
     */
    public final Map addressById = new HashMap();
    /**
     * Normalized phone number to Entry, filled by loadContacts and never cleared.
     */
    public final Map entryByNumber = new HashMap();
    private final Context context;

    /**
     * Null until init has run.
     */
    public static RecipientIdCache getInstance()
    {
        return instance;
    }

    private RecipientIdCache(Context context1)
    {
        context = context1;
    }

    public static void init(Context context1)
    {
        instance = new RecipientIdCache(context1);
        loadAddresses();
        loadContacts();
    }

    private static void loadAddresses()
    {
        // Column 0 is read as the id and column 1 as the address, in ascending id order.
        Cursor cursor = instance.context.getContentResolver().query(canonicalUri, null, null, null, " _id asc");

        if (cursor != null)
        {
            try
            {
                synchronized (instance)
                {
                    // Clearing first means a reload drops ids the provider no longer returns.
                    instance.addressById.clear();
                    for (; cursor.moveToNext(); instance.addressById.put(Long.valueOf(cursor.getLong(0)), cursor.getString(1))) { }
                }
            }
            finally
            {
                cursor.close();
                // Marked loaded even if reading rows threw, since the flag is set in finally.
                addressesLoaded = true;
            }
        }
    }

    private static void loadContacts()
    {
        // The shared number map is rebuilt only when absent or flagged dirty, and the flag is
        // cleared before the query.
        if (GlobalProperties.contactsByNumber == null || GlobalProperties.contactsDirty)
        {
            GlobalProperties.contactsDirty = false;
            GlobalProperties.setContactsByNumber(ContactUtils.queryContactsByNumber(instance.context));
        }
        // Groups data rows by raw contact id (column 0) into bundles. first holds data1 of the sex
        // mimetype, second holds the photo row's photo_id as text, and third is "1" when a shop
        // row exists. Several rows for one id merge into one bundle.
        Map map = new HashMap();
        Cursor cursor = instance.context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[] {
            "raw_contact_id", "data1", "mimetype", "photo_id"
        }, " mimetype in (?,?,?)", new String[] {
            "vnd.nine.cursor.item/sex", "vnd.android.cursor.item/photo", "vnd.nine.cursor.item/shop"
        }, null);
        if (cursor != null)
        {
            do
            {
                if (!cursor.moveToNext())
                {
                    break;
                }
                String s = cursor.getString(0);
                String s1 = cursor.getString(1);
                String s3 = cursor.getString(2);
                if ("vnd.nine.cursor.item/sex".equals(s3))
                {
                    ContactBundle bundle1;
                    if (map.containsKey(s))
                    {
                        bundle1 = (ContactBundle)map.get(s);
                    }
                    else
                    {
                        bundle1 = new ContactBundle();
                        map.put(s, bundle1);
                    }
                    bundle1.setFirst(s1);
                }
                else
                if ("vnd.android.cursor.item/photo".equals(s3))
                {
                    int i = cursor.getInt(3);
                    ContactBundle bundle2;
                    if (map.containsKey(s))
                    {
                        bundle2 = (ContactBundle)map.get(s);
                    }
                    else
                    {
                        bundle2 = new ContactBundle();
                        map.put(s, bundle2);
                    }
                    bundle2.setSecond((new StringBuilder(String.valueOf(i))).toString());
                }
                else
                if ("vnd.nine.cursor.item/shop".equals(s3))
                {
                    ContactBundle bundle3;
                    if (map.containsKey(s))
                    {
                        bundle3 = (ContactBundle)map.get(s);
                    }
                    else
                    {
                        bundle3 = new ContactBundle();
                        map.put(s, bundle3);
                    }
                    bundle3.setThird("1");
                }
            } while (true);
            cursor.close();
        }
        // For each number, the shared bundle's first is the name and its second is the key into
        // the grouped map. With no match, the photo, sex and type fields stay null.
        Iterator iterator = GlobalProperties.contactsByNumber.entrySet().iterator();
        do
        {
        	String s2;
            ContactBundle bundle4;
            String s4;
            String s5;
            String s6;
            if (!iterator.hasNext())
            {
                break;
            }
            Map.Entry entry = (Map.Entry)iterator.next();
            s2 = (String)entry.getKey();
            ContactBundle contact = (ContactBundle)entry.getValue();
            s4 = contact.getFirst();
            bundle4 = (ContactBundle)map.get(contact.getSecond());
            s5 = null;
            s6 = null;
            String s7 = null;
            
            if (bundle4 != null) {
                s5 = bundle4.getFirst();
                s6 = bundle4.getSecond();
                s7 = bundle4.getThird();
            }
            Entry entry1 = new Entry();
            entry1.name = s4;
            entry1.number = s2;
            entry1.photo_id = s6;
            entry1.sex = s5;
            entry1.contactType = s7;
            // An existing entry for the same number is replaced, not merged.
            instance.entryByNumber.put(s2, entry1);
        } while (true);

        contactsLoaded = true;
    }

    /**
     * Unparseable tokens are skipped: "12  x 7" yields ids 12 and 7, because the empty token and x
     * throw NumberFormatException. Ids whose address is empty or still missing after a reload are
     * dropped. The instance lock is held for the whole call, including any reload.
     */
    public static List getRecipients(String s)
    {
        synchronized (instance)
        {
            ArrayList arraylist = new ArrayList();
            String as[] = s.split(" ");
            int i = as.length;
            for (int j = 0; j < i; j++)
            {
                String s1 = as[j];
                long l;
                try
                {
                    l = Long.parseLong(s1);
                }
                catch (NumberFormatException numberformatexception)
                {
                    continue;
                }
                String s2 = (String)instance.addressById.get(Long.valueOf(l));

                if (s2 == null)
                {
                    // A miss triggers a full reload, so each unknown id costs one provider query.
                    loadAddresses();
                    s2 = (String)instance.addressById.get(Long.valueOf(l));
                }

                if (!TextUtils.isEmpty(s2))
                {
                    Entry entry = (Entry)instance.entryByNumber.get(SmsUtil.normalizeNumber(s2));
                    if (entry == null && !contactsLoaded)
                    {
                        loadContacts();
                        entry = (Entry)instance.entryByNumber.get(SmsUtil.normalizeNumber(s2));
                    }

                    // A number with no contact still produces an Entry carrying only number and
                    // id.
                    if (entry == null)
                    {
                        entry = new Entry();

                        entry.number = s2;
                    }
                    // When the entry came from the cache, this writes the id into the shared
                    // cached object.
                    entry.id = l;
                    arraylist.add(entry);
                }
            }

            return arraylist;
        }
    }

    /**
     * Plain serializable record of one recipient, with every field public.
     */
    public static class Entry implements Serializable
    {
        public long id;
        public String name;
        public String number;
        public String photo_id;
        public String sex;
        public String contactType;

        public Entry()
        {
        }
    }
}
