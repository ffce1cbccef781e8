package com.talbenia.contact.search;

/**
 * 
 * @ClassName:SearchCallback
 *               后台操作回调方法,给主线程提供不同操作的响应方法,如刷新某个视图
 */

public interface SearchCallback
{

	/**
	 * 后台执行任务完成后的回调方法
	 * 
	 * @MethodName: onFinished
	 */
	
	void onFinished( BaseSearchTask searchTask , SearchResult res );

	/**
	 * 取消搜索任务
	 */
	void onCancelled( BaseSearchTask tsk );
}
