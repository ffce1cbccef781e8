package com.talbenia.contact.mms.data;

/**
 * Size limits of an MMS: the largest image edge lengths and the largest message in bytes.
 */
public final class ImageSizeConfig {

	private static final int MAX_IMAGE_WIDTH = 640;
	private static final int MAX_IMAGE_HEIGHT = 480;
	// The same 300 KB limit that sending checks.
	private static final int MAX_MESSAGE_SIZE = 300 * 1024;

	private ImageSizeConfig() {
	}

	public static int getMaxImageWidth() {
		return MAX_IMAGE_WIDTH;
	}

	public static int getMaxImageHeight() {
		return MAX_IMAGE_HEIGHT;
	}

	public static int getMaxMessageSize() {
		return MAX_MESSAGE_SIZE;
	}
}
