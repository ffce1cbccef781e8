package com.talbenia.contact.search;

import android.os.AsyncTask;

/**
 * Runs search in the background, then passes the result or the cancellation to the callback on the
 * main thread. With no callback set, both are dropped.
 */
public abstract class BaseSearchTask extends AsyncTask
{

	private SearchCallback callback;
	public SearchIndex index;
	/**是否激活 this task*/
	private boolean isActive = true;

	@Override
	protected Object doInBackground( Object ... query )
	{
		// execute() on the raw task hands in an Object[], which cannot be cast to SearchQuery[]
		SearchQuery[] queries = new SearchQuery[ query.length ];
		System.arraycopy( query , 0 , queries , 0 , query.length );
		return this.search( queries );
	}

	/**
	 * 取消
	 */
	public final void cancel( )
	{
		this.isActive = false;
	}

	@Override
	protected void onPreExecute( )
	{
		super.onPreExecute( );
	}

	/* called when the task is complete */
	@Override
	protected void onPostExecute( Object searchRes )
	{
		super.onPostExecute( searchRes );

		if ( this.callback != null )
		{
			this.callback.onFinished( this , (SearchResult) searchRes );

		}
	}

	@Override
	protected void onCancelled( )
	{
		super.onCancelled( );

		if ( this.callback != null )
		{
			this.callback.onCancelled( this );
		}
	}

	/** 查询 */
	protected abstract SearchResult search( SearchQuery ... param );
	

	public final void setCallback( SearchCallback callback )
	{
		this.callback = callback;
	}

}
