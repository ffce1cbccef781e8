package com.talbenia.contact.mms.data;

import java.io.Serializable;

/**
 * Result of a recipient lookup; id is the canonical address id set by getRecipients.
 */
public class RecipientIdCache$Entry implements Serializable
{
    public long id;
    public String name;
    public String number;
    public String photo_id;
    public String sex;
    public String contactType;

    public RecipientIdCache$Entry()
    {
    }
}
