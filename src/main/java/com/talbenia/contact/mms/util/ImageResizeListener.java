package com.talbenia.contact.mms.util;

import com.talbenia.contact.mms.pdu.MmsPart;

/**
 * 图片调整大小监听器
 */
public interface ImageResizeListener {

	/**
	 * 调整图片大小回调方法
	 * 
	 * @param part 彩信部分内容
	 */
	public void onImageResized(MmsPart part);

}
