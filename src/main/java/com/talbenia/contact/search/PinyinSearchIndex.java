/*
 * Keeps one in-memory contact index, matched by prefix against comma-separated code segments from
 * CharCodeMapper.toCodeArray for names, bundle names and emails, and by plain substring against
 * phones and source strings. clear rebuilds everything under the instance lock: it reloads
 * contacts, fills nameIndex, numberIndex and secondaryIndex, records positions in the static
 * contactIndex and entryIndex, and checks cancelled between steps. search runs five matchers in a
 * fixed order. They share matchedIds, so each contact appears at most once and the first matcher
 * to find it decides its annotation. CollatorComparator then sorts the result.
 */
package com.talbenia.contact.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.talbenia.contact.model.ContactBundle;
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

public final class PinyinSearchIndex implements SearchIndex
{
	private GlobalProperties properties;
	// ========================
	private Context context;
	private static PinyinSearchIndex instance; // 索引单例
	/**
	 * Maps a contact id to its index in contacts; searchIndex reads it against a copy of contacts
	 * made in the same order.
	 */
	private static SparseIntArray contactIndex = new SparseIntArray( ); // 联系人索引
	/**
	 * Maps a bundle kind to the bundle's index in entries; index entries store that kind as
	 * segment, so searchIndex can clone the bundle they came from.
	 */
	private static SparseIntArray entryIndex = new SparseIntArray( ); // 联系方式索引

	@SuppressWarnings("rawtypes")
	private HashMap nameIndex; // 联系人姓名索引
	@SuppressWarnings("rawtypes")
	private HashMap numberIndex; // 联系方式号码索引
	@SuppressWarnings("rawtypes")
	private HashMap secondaryIndex; // 联系方式子信息索引，比如邮箱
	private ArrayList matchedIds; // 集合置空模板(命中集合)
	private ArrayList results; // 搜索结果集
	private CollatorComparator comparator; // 排序条件
	// ========================
	private List contacts; // 成员
	private ArrayList entries; // 联系方式集合
	private StringBuilder nameBuilder; // 缓存
	private StringBuilder buffer; // 缓存
	private StringBuilder pathBuilder; // 路径缓存
	private StringBuilder queryBuilder; // 缓存
	// ========================
	public volatile boolean cancelled = false; // 取消加载
	private boolean loading; // 加载中
	// ========================

	private PinyinSearchIndex( Context c )
	{
		this.matchedIds = new ArrayList( ); // 缓存
		this.results = new ArrayList( );
		this.nameIndex = new HashMap( );
		this.numberIndex = new HashMap( );
		this.secondaryIndex = new HashMap( );
		this.comparator = new CollatorComparator( this );
		this.nameBuilder = new StringBuilder( );
		this.buffer = new StringBuilder( );
		this.pathBuilder = new StringBuilder( "," );
		this.queryBuilder = new StringBuilder( "," );

		this.loading = false;

		this.context = c;
	}

	@Override
	public final void clear( )
	{
		// Reset once the lock is held, so a cancel requested before this call is discarded. Only one
		// clear builds at a time.
		synchronized ( this )
		{
			this.cancelled = false;
			this.loading = true;
			if ( this.cancelled )
			{
				return;
			}

			// The contact list is refilled in place. Cached contacts are used first, and
			// loadContacts only when the cache gives none.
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

			if ( this.cancelled )
			{
				return;
			}
			contactIndex = new SparseIntArray( );
			entryIndex = new SparseIntArray( );
			// 重建时先清掉旧索引，否则已删除或改名的联系人仍会被旧的键命中
			this.nameIndex.clear( );
			this.numberIndex.clear( );
			this.secondaryIndex.clear( );
			this.entries = new ArrayList( );
			if ( this.cancelled )
			{
				return;
			}
			ContactDetail p;
			ContactBundle bundle;
			for ( Iterator contactsIt = this.contacts.iterator( ) ; contactsIt
					.hasNext( ) ; )
			{
				if ( this.cancelled )
				{
					return;
				}
				p = (ContactDetail) contactsIt.next( );

				// Ids come from parsing the name, so a name that is not an int throws
				// NumberFormatException and ends the rebuild.
				final int id = Integer.parseInt( p.getName( ) );

				if ( this.cancelled )
				{
					return;
				}
				// 联系人姓名 索引
				this.indexNames(
						CharCodeMapper.toCodeArray( p.getPhone( ) ) , id );

				if ( this.cancelled )
				{
					return;
				}
				// 联系方式 索引
				for ( final Iterator entryIt = p.getLinks( ).iterator( ) ; entryIt
						.hasNext( ) ; )
				{
					if ( this.cancelled )
					{
						return;
					}
					bundle = (ContactBundle) entryIt.next( );
					if ( bundle != null )
					{
						// Non-empty bundle names go into numberIndex and non-empty emails into
						// secondaryIndex, both tagged with the bundle kind; every non-null bundle
						// is also appended to entries.
						final String s = bundle.getName( );
						final String email = bundle.getEmail( );

						if ( !TextUtils.isEmpty( s ) )
						{
							this
									.indexEntries( CharCodeMapper
											.toCodeArray( s ) , id , bundle
											.getKind( ) , this.numberIndex );
						}

						if ( this.cancelled )
						{
							return;
						}
						if ( !TextUtils.isEmpty( email ) )
						{/* 附属信息 */
							this
									.indexEntries( CharCodeMapper
											.toCodeArray( email ) , id , bundle
											.getKind( ) , this.secondaryIndex );
						}

						/* 联系方式集合 */
						this.entries.add( bundle );

						/* 联系方式索引 */
						entryIndex.append( bundle.getKind( ) , this.entries
								.indexOf( bundle ) );
					}
				}

				if ( this.cancelled )
				{
					return;
				}
				/* 联系人索引 */
				if ( this.contacts.size( ) > 0 )
				{
					contactIndex.append( id , this.contacts.indexOf( p ) );
				}

			}

			/* 加载结束 */
			this.loading = false;
		}

	}

	/**
	 * Files a clone of one shared entry under the character after each comma of each name segment,
	 * with position set to that segment's index. For ",ab,c" at position 1, keys "a" and "c" each
	 * gain an entry; a trailing comma adds nothing.
	 */
	private void indexNames( final String[] names , final int id )
	{
		String name , s;

		int i = 0 , st , en;

		final int length = names.length;

		final HashMap nameIndex = this.nameIndex;

		final T9Entry instance = new T9Entry( );

		instance.syllables = names;
		instance.contactId = id;
		instance.matchedKey = "";

		for ( ; i < length ; i++ )
		{
			name = names[ i ];
			instance.position = i;

			for ( st = 0 , en = 0 ; (en = name.indexOf( "," , st )) != -1 ; )
			{
				if ( (st = en + 1) < name.length( ) )
				{

					s = String.valueOf( name.charAt( st ) );

					ArrayList matches = (ArrayList) nameIndex.get( s );

					if ( matches == null )
					{
						matches = new ArrayList( );

						nameIndex.put( s , matches );
					}

					matches.add( instance.clone( ) );
				}
			}
		}

	}

	/**
	 * Works like indexNames, but also stores the bundle kind as segment and writes into the map
	 * passed in, so numbers and emails share one routine.
	 */
	@SuppressWarnings("rawtypes")
	private static void indexEntries( final String[] value ,
			final int contactId , final int segment , final HashMap index )
	{
		String v , key;

		int i = 0 , start , end;

		final int length = value.length;

		final T9Entry entry = new T9Entry( );

		entry.syllables = value;
		entry.contactId = contactId;
		entry.segment = segment;
		entry.matchedKey = "";

		for ( ; i < length ; i++ )
		{
			v = value[ i ];
			entry.position = i;

			for ( start = 0 , end = 0 ; (end = v.indexOf( "," , start )) != -1 ; )
			{
				if ( (start = end + 1) < v.length( ) )
				{
					key = String.valueOf( v.charAt( start ) );

					ArrayList matches = (ArrayList) index.get( key );

					if ( matches == null )
					{
						matches = new ArrayList( );
						index.put( key , matches );
					}

					matches.add( entry.clone( ) );
				}
			}
		}
	}

	/**
	 * Joins the parts split on separator, so "12-34" becomes "1234". Null gives an empty string,
	 * and text without the separator comes back unchanged. String.split reads separator as a
	 * regular expression.
	 */
	private static String removeSeparator( String query , String separator )
	{
		if ( query == null )
		{
			query = "";
		}
		else
		{
			StringBuilder sb = new StringBuilder( );
			if ( query != null && query.contains( separator ) )
			{
				String[] strs = query.split( separator );
				for ( int i = 0 ; i < strs.length ; i++ )
				{
					sb.append( strs[ i ] );
				}
				query = sb.toString( );
			}
		}
		return query;
	}

	/**
	 * The first caller's context is kept for every later call.
	 */
	public synchronized final static PinyinSearchIndex getInstance(
			Context context )
	{
		if ( instance == null )
		{
			instance = new PinyinSearchIndex( context );
		}

		return instance;
	}

	/**
	 * @param index 0:联系人姓名索引 1:联系方式号码索引 2:联系方式子信息索引
	 */
	@SuppressWarnings({ "rawtypes" , "unchecked" })
	private ArrayList searchIndex( final String query , final int index )
	{
		// Takes the candidates under the query's first character from the map chosen by index; an
		// unknown index finds none. Each candidate is seeded with its own position and that
		// character, narrowMatches filters them, and each surviving entry of a new id becomes a
		// cloned contact. Name hits keep match positions in children; number and email hits attach
		// a clone of their bundle, reached through entryIndex by segment, with phone or email
		// positions set.
		final ArrayList matching = new ArrayList( );
		final List cons = new ArrayList( );
		// Copying into an ArrayList gives constant-time get for the positions from contactIndex;
		// clear must have run first, since addAll throws on a null contacts.
		cons.addAll( this.contacts );

		int length , n , cI;

		final String k = query.substring( 0 , 1 );

		ArrayList m = null;

		switch ( index )
		{
			case 0 :
				m = (ArrayList) this.nameIndex.get( k );
				break;
			case 1 :
				m = (ArrayList) this.numberIndex.get( k );
				break;
			case 2 :
				m = (ArrayList) this.secondaryIndex.get( k );
				break;
			default :
				break;
		}

		if ( m != null && (n = m.size( )) > 0 )
		{
			m = (ArrayList) m.clone( );

			while ( n-- > 0 )
			{
				((T9Entry) m.get( n )).matchPositions = new ArrayList( );
				((T9Entry) m.get( n )).matchPositions
						.add( ((T9Entry) m.get( n )).position );
				((T9Entry) m.get( n )).matchedKey = k;
			}
		}

		narrowMatches( m , query );

		if ( m != null && (length = m.size( )) > 0 )
		{

			for ( n = 0 , cI = -1 ; n < length ; n++ )
			{
				cI = ((T9Entry) m.get( n )).contactId;

				if ( !this.matchedIds.contains( cI ) )
				{
					this.matchedIds.add( Integer.valueOf( cI ) );
				}
				else
				{
					continue;
				}
				// The id is already marked matched here, so an id with no recorded position adds
				// no contact and blocks later matchers for it.
				cI = contactIndex.get( cI , -1 );
				if ( cI != -1 )
				{
					final ContactDetail contact = ((ContactDetail) cons.get(
							cI )).clone( );
					int ei;

					switch ( index )
					{
						case 0 :
							contact.children = ((T9Entry) m.get( n )).matchPositions;
							break;
						case 1 :
							ei = entryIndex.get( ((T9Entry) m.get( n )).segment );
							final ContactBundle entry = ((ContactBundle) this.entries
									.get( ei )).clone( );
							entry.setPhoneList( ((T9Entry) m.get( n )).matchPositions );
							contact.detail = entry;
							break;
						case 2 :
							ei = entryIndex.get( ((T9Entry) m.get( n )).segment );
							final ContactBundle entry1 = ((ContactBundle) this.entries
									.get( ei )).clone( );
							entry1.setEmailList( ((T9Entry) m.get( n )).matchPositions );
							contact.detail = entry1;
							break;
						default :
							break;
					}

					matching.add( contact );
				}
			}
		}

		return matching;
	}

	/**
	 * Consumes the query one character after the first per round, so an n-character query runs n-1
	 * rounds and a single character leaves the seeds unchanged. Each round replaces matches with
	 * hits: every segment from an entry's position is probed for a comma followed by the
	 * accumulated key and the new character. Each hit is cloned with the longer key and that
	 * position. Misses never stop the scan. A position already listed is added again while
	 * matchPositions is shorter than the remaining query. The key resets after each segment.
	 */
	private static void narrowMatches( ArrayList matches , String query )
	{
		int length , vel , i , x;
		char c;
		ArrayList newMatches , mps;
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
				vel = syllables.length;

				for ( x = entry.position ; x < vel ; x++ )
				{
					entry.position = x;
					builder.setLength( 1 );

					// 命中key
					if ( syllables[ x ].contains( builder
							.append( entry.matchedKey ).append( c ) ) )
					{
						entry.matchedKey = builder.substring( 1 );
						mps = new ArrayList( entry.matchPositions );

						if ( !mps.contains( x ) || mps.size( ) < query.length( ) )
						{
							mps.add( x );
						}
						final T9Entry hit = entry.clone( );
						hit.matchPositions = mps;
						matches.add( hit );
					}

					entry.matchedKey = "";
				}
			}
		}
	}

	@SuppressWarnings({ "rawtypes" , "unchecked" })
	private ArrayList searchExtra( final String query )
	{
		// Adds a clone of each contact not yet matched whose source strings contain the query as
		// plain text, keeping the first matching string as hint.
		final ArrayList matching = new ArrayList( );
		final List cons = new ArrayList( );
		cons.addAll( this.contacts );
		final int length = cons.size( );
		ContactDetail clone;
		List extras;
		String extra;

		for ( int i = 0 ; i < length ; i++ )
		{
			clone = ((ContactDetail) cons.get( i )).clone( );
			extras = clone.getSources( );

			for ( Iterator sourcesIt = extras.iterator( ) ; sourcesIt.hasNext( ) ; )
			{
				extra = (String) sourcesIt.next( );

				if ( extra.contains( query ) )
				{
					final int cI = Integer.parseInt( clone.getName( ) );

					if ( !this.matchedIds.contains( cI ) )
					{
						this.matchedIds.add( Integer.valueOf( cI ) );
					}
					else
					{
						continue;
					}

					clone.hint = extra;
					matching.add( clone );
				}
			}
		}

		return matching;
	}

	@Override
	public final ArrayList search( final String query )
	{
		// This empties the list returned by the previous call, since that list is this.results;
		// the name-index list then replaces it.
		this.results.clear( );
		this.matchedIds.clear( );

		final String key = query;

		if ( key.length( ) > 0 )
		{
			ArrayList payloads;

			// The order sets precedence through matchedIds: name index, phone substring, number
			// index, email index, then source strings. The sort afterwards ignores this order.
			this.results = searchIndex( query , 0 );
			payloads = this.results;

			/* 号码匹配 */
			payloads.addAll( matchByItem( query ) );

			payloads.addAll( searchIndex( query , 1 ) );

			payloads.addAll( searchIndex( query , 2 ) );

			payloads.addAll( searchExtra( key ) );

			Collections.sort( this.results , this.comparator );
		}

		return this.results;
	}

	/**
	 * Adds a clone for the first phone whose hyphen-free text contains the query, carrying the
	 * original phone text. Contacts already in matchedIds are skipped.
	 */
	private List matchByItem( final String query )
	{
		ContactDetail clone = null;
		final List matching = new ArrayList( );
		final List contactList = new ArrayList( );
		contactList.addAll( this.contacts );
		final int length = contactList.size( );

		for ( int i = 0 ; i < length ; i++ )
		{
			final ContactDetail contact = ((ContactDetail) contactList
					.get( i ));
			// 不修改原引用
			clone = contact.clone( );

			List sources = clone.getPhones( );
			ItemHigh im = null;
			for ( int j = 0 ; j < sources.size( ) ; j++ )
			{
				im = (ItemHigh) sources.get( j );

				// 去掉分隔符后匹配
				if ( removeSeparator( im.getItem( ) , "-" )
						.contains( query ) )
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

}
