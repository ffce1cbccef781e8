/*
 * One candidate match of a contact's name: the code array, the syllable index currently reached,
 * the code prefix matched there and the positions matched so far.
 */
package com.talbenia.contact.search;

import java.util.ArrayList;

public final class T9Entry implements Cloneable {
	public int position; // 当前匹配到的拼音在syllables中的位置
	public int contactId; // 联系人ID
	public String matchedKey; // 记录已匹配的编码序列
	public String[] syllables; // 存储联系人姓名每个汉字的编码，每个元素包含以‘,’分隔的一个或多个编码
	public ArrayList matchPositions; // 已匹配的查询的序列 位置
	public int segment;

	/**
	 * Object.clone is shallow, so clones share syllables and matchPositions; callers assign a
	 * fresh matchPositions list rather than editing a shared one.
	 */
	@Override
	public final T9Entry clone() {
		try {
			return (T9Entry) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
	}
}
