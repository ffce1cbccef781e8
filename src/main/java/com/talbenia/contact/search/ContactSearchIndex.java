/*
 * Keeps one in-memory contact index, matching queries against comma-separated segments from
 * CharCodeMapper.toEncodedArray and against phone text. clear must run before search, since
 * contacts is null until then. clear loads the contacts, files entries in prefixIndex, and records
 * each id's list position in positions. search seeds candidates from the first query character,
 * narrowMatches filters them one more character at a time, and matchByItem appends phone hits. The
 * shared matchedIds keeps each contact to one result, and the returned list is the results field,
 * which the next call clears.
 */
package com.talbenia.contact.search;

import android.content.Context;
import android.util.SparseIntArray;

import com.talbenia.contact.model.ContactDetail;
import com.talbenia.contact.model.ItemHigh;
import com.talbenia.contact.util.CharCodeMapper;
import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.GlobalProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class ContactSearchIndex implements SearchIndex
{
	private GlobalProperties properties; // 顶层属性（满足逻辑的上下文与方法）
	private Context context; // 顶层上下文（常用)
	private static ContactSearchIndex instance; // 索引单例
	private List contacts; // 成员
	private ContactCollatorComparator sorter;
	@SuppressWarnings("rawtypes")
	private HashMap prefixIndex;
	private ArrayList matchedIds; // 集合置空模板
	private ArrayList results; // 集合置空模板
	/**
	 * Maps a contact id, parsed from its name, to its index in contacts; search uses it to reach
	 * the contact an index entry points to.
	 */
	private static SparseIntArray positions = new SparseIntArray( ); // 联系人索引

	private ContactSearchIndex( Context c )
	{
		sorter = new ContactCollatorComparator( this );
		prefixIndex = new HashMap( );

		this.matchedIds = new ArrayList( );
		this.results = new ArrayList( 1 );

		this.context = c;
	}

	/**
	 * 单例
	 */
	public synchronized final static ContactSearchIndex getInstance( Context c )
	{
		// Only the first caller's context is kept; contexts passed later are ignored.
		if ( instance == null )
		{
			instance = new ContactSearchIndex( c );
		}

		return instance;
	}

	/**
	 * Rebuilds from the application's cachedContacts, falling back to ContactUtils.loadContacts when
	 * the cache is empty. The application context must be a GlobalProperties. Every contact name
	 * must parse as an int id, or NumberFormatException is thrown.
	 */
	@Override
	public final void clear( )
	{

		if ( this.contacts != null )
		{
			this.contacts.clear( );
		}
		else
		{
			this.contacts = new LinkedList( );
		}

		// get global properties
		this.properties = (GlobalProperties) this.context
				.getApplicationContext( );

		this.contacts.addAll( this.properties.cachedContacts );

		if ( this.contacts == null || this.contacts.size( ) == 0 )
		{
			this.contacts.addAll( ContactUtils.loadContacts( context ) );
		}

		positions.clear( );
		this.prefixIndex.clear( );
		List contactsClone = null;
		// Positions are taken from a copy made in the same order as contacts, so search can read
		// contacts with get(pos).
		synchronized ( this.contacts )
		{
			contactsClone = new LinkedList( );
			contactsClone.addAll( this.contacts );

			for ( final Iterator it = contactsClone.iterator( ) ; it.hasNext( ) ; )
			{
				final ContactDetail p = (ContactDetail) it.next( );
				final int id = Integer.parseInt( p.getName( ) );

				this.indexEntries( CharCodeMapper.toEncodedArray( p
						.getPhone( ) ) , id );

				// position
				positions.append( id , contactsClone.indexOf( p ) );
			}
		}

	}

	/**
	 * Removes every hyphen by copying the text between them, so "12-3-4" becomes "1234"; a null
	 * number yields an empty string.
	 */
	private static String stripDashes( final String phoneNumber )
	{
		final StringBuilder ret = new StringBuilder( );

		if ( null != phoneNumber )
		{
			int index = 0;
			int endIndex = 0;
			while ( (endIndex = phoneNumber.indexOf( "-" , index )) != -1 )
			{
				ret.append( phoneNumber.substring( index , endIndex ) );
				index = endIndex + 1;
			}
			ret.append( phoneNumber.substring( index , phoneNumber.length( ) ) );
		}
		else
		{
			return "";
		}

		return ret.toString( );
	}

	/**
	 * After each comma in a segment, the next character becomes a key, and a clone of the shared
	 * entry with the current segment position is appended under it. For ",ab,c" at position 2,
	 * keys "a" and "c" each get an entry with position 2; a comma at the very end adds nothing.
	 */
	private void indexEntries( final String[] values , final int id )
	{
		String v;

		int i = 0;
		final int length = values.length;
		final HashMap prefixIndex = this.prefixIndex;

		final T9Entry entry = new T9Entry( );
		entry.syllables = values;
		entry.contactId = id;
		entry.matchedKey = "";

		for ( ; i < length ; i++ )
		{
			v = values[ i ];
			entry.position = i;
			int start = 0, end = 0;

			while ( (end = v.indexOf( "," , start )) != -1 )
			{
				start = end + 1;

				if ( start < v.length( ) )
				{
					final String key = String.valueOf( v.charAt( start ) );
					ArrayList matches = (ArrayList) prefixIndex.get( key );

					if ( matches == null )
					{
						matches = new ArrayList( );

						prefixIndex.put( key , matches );
					}

					matches.add( entry.clone( ) );
				}
			}
		}

	}

	/**
	 * Adds a clone for the first phone whose hyphen-free text contains the query, carrying that
	 * phone's original text. Ids already in matchedIds, from the prefix step or an earlier phone,
	 * are skipped.
	 */
	private List matchByItem( final String query )
	{
		ContactDetail clone = null;
		final List matching = new LinkedList( );
		final List contactList = this.contacts; // accelerate
		final int length = contactList.size( );

		for ( int i = 0 ; i < length ; i++ )
		{
			final ContactDetail p = ((ContactDetail) contactList.get(
					i ));
			// 不修改原引用
			clone = p.clone( );

			List sources = clone.getPhones( );
			ItemHigh im = null;
			for ( int j = 0 ; j < sources.size( ) ; j++ )
			{
				im = (ItemHigh) sources.get( j );

				if ( stripDashes( im.getItem( ) ).contains( query ) )
				{
					int id = Integer.parseInt( clone.getName( ) );
					if ( !matchedIds.contains( id ) )
					{
						matchedIds.add( Integer.valueOf( id ) );
					}
					else
					{
						continue;
					}

					// set
					clone.text = im.getItem( );
					matching.add( clone );
				}

			}

		}

		return matching;
	}

	/**
	 * Consumes the query one character after the first per round, so an n-character query runs n-1
	 * rounds and a one-character query leaves matches untouched. Each round rebuilds matches from
	 * the survivors: each entry's segments are scanned from its position for a comma followed by
	 * the accumulated key plus the new character. A hit is cloned with the longer key, that
	 * position, and the position added to matchPositions. The key then resets, so later segments
	 * are probed with the new character alone. Scanning an entry stops at its second miss.
	 */
	private static void narrowMatches( ArrayList matches , String query )
	{
		int length , result , mkl , vel , i , x;
		char c;
		ArrayList newMatches;
		T9Entry entry;
		String[] syllables;
		StringBuilder builder = new StringBuilder( "," );

		while ( query.length( ) != 1 )
		{
			query = query.substring( 1 , query.length( ) );

			if ( (matches == null)
					|| (length = matches.size( )) <= 0 )
			{
				break;
			}

			newMatches = new ArrayList( );
			newMatches.addAll( matches );
			matches.clear( );
			c = query.charAt( 0 );

			for ( i = 0 ; i < length ; i++ )
			{
				entry = ((T9Entry) newMatches.get( i )).clone( );
				syllables = entry.syllables;
				result = syllables.length;

				for ( x = entry.position , mkl = 0 , vel = 0 ; x < result ; x++ )
				{
					builder.setLength( 1 );
					mkl = builder.append( entry.matchedKey )
							.append( c ).length( );

					// 命中key
					if ( syllables[ x ].contains( builder ) )
					{
						// With key "2" and character '3' the probe is ",23"; the hit stores "23",
						// so the next round probes ",23" plus its character in the same segment.
						entry.matchedKey = builder.substring( 1 , mkl );
						entry.position = x;
						ArrayList mps = new ArrayList( entry.matchPositions );

						if ( !mps.contains( x ) )
						{
							mps.add( x );
						}
						final T9Entry hit = entry.clone( );
						hit.matchPositions = mps;
						matches.add( hit );
					}
					else
					{
						// 累计两次未命中则放弃该条目
						if ( ++vel >= 2)
						{
								break;
						}
					}

					entry.matchedKey = "";
				}
			}
		}
	}

	@Override
	public final ArrayList search( final String query )
	{
		System.currentTimeMillis( );

		results.clear( );
		//id unique matchedIds 
		matchedIds.clear( );

		if ( query.length( ) > 0 )
		{

			final ArrayList results = this.results;
			final List matching = new LinkedList( );
			final List contactList = this.contacts; // accelerate

			// 0:取第一个字母
			// 查询 first_match
			final String key = query.substring( 0 , 1 );

			ArrayList matches = (ArrayList) this.prefixIndex.get( key );
			int j;

			// 第1次 匹配 (非引用核心调用
			if ( matches != null && (j = matches.size( )) > 0 )
			{
				matches = (ArrayList) matches.clone( );

				// Each seed starts with its own position as the only match position and the first
				// query character as its key, which narrowMatches extends.
				while ( j-- > 0 )
				{
					((T9Entry) matches.get( j )).matchPositions = new ArrayList( );
					((T9Entry) matches.get( j )).matchPositions.add( ((T9Entry) matches
							.get( j )).position );
					((T9Entry) matches.get( j )).matchedKey = key;
				}
			}

			// 剪枝
			narrowMatches( matches , query );

			
			// construct results
			int length;

			// Each surviving entry of an id not yet seen becomes a cloned contact, found through
			// positions, whose children hold the match positions. This keeps a contact to one
			// result even when several segments matched.
			if ( matches != null && (length = matches.size( )) > 0 )
			{
				int id;
				ContactDetail clone;

				// start ，1.联系人 clone 2.上下文值
				for ( int index = 0 ; index < length ; index++ )
				{
					// 联系人id
					id = ((T9Entry) matches.get( index )).contactId;

					// 检查重复性
					if ( !this.matchedIds.contains( id ) )
					{
						// 1.去重
						this.matchedIds.add( Integer.valueOf( id ) );

						// 2. 原成员集合位置
						final int pos = positions.get( id , -1 );

						// 3.克隆成员
						clone = ((ContactDetail) contactList.get(
								pos )).clone( );
						// 4.附加值
						clone.children = ((T9Entry) matches.get( index )).matchPositions;

						// 5.归入集合
						if ( pos != -1 )
						{
							matching.add( clone );
						}
					}
				}

			}

			results.addAll( matching );

			// 从联系方式（号码中查询）
			results.addAll( matchByItem( query ) );

			// 3. sort
			Collections.sort( results , this.sorter );

		}

		return results;
	}

	
}
