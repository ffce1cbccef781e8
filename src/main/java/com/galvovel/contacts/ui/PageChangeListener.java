package com.galvovel.contacts.ui;

/**
 * Receives page changes of a {@link PagedView}.
 */
public interface PageChangeListener {
	/**
	 * showPage is the page the given view now shows.
	 */
	public void onPageChanged(PagedView view, int showPage);
}
