/*
 * Runnable that, when run, passes the stored MmsPart to the listener's onImageResized, so delivery
 * happens on whichever thread runs it.
 */
package com.talbenia.contact.mms.util;

import com.talbenia.contact.mms.pdu.MmsPart;

/**
 * ResultDispatcher hands the result to its listener.
 */
final class ResultDispatcher implements Runnable {
	private ImageResizeTask loader;
	private final ImageResizeListener listener;
	private final MmsPart result;

	ResultDispatcher(ImageResizeTask loader, ImageResizeListener listener, MmsPart result) {
		this.loader = loader;
		this.listener = listener;
		this.result = result;
	}

	public final void run() {
		// Calls the listener once on each run, and passes the result as stored even when it is
		// null.
		this.listener.onImageResized(this.result);
	}
}
