/*
 * Maps lowercase letters to phone keypad digits through one shared instance, for example 'k' to
 * '5' and 's' to '7'. Any other character, including uppercase letters and digits, comes back
 * unchanged.
 */
package com.talbenia.contact.util;

import android.util.SparseIntArray;

final class T9Mapper {
	public static T9Mapper instance = new T9Mapper();
	private SparseIntArray mapping; // T9对应表
	private StringBuilder builder;

	/**
	 * 构造方法
	 */
	private T9Mapper() {
		mapping = new SparseIntArray();
		mapping.put('a', '2');
		mapping.put('b', '2');
		mapping.put('c', '2');
		mapping.put('d', '3');
		mapping.put('e', '3');
		mapping.put('f', '3');
		mapping.put('g', '4');
		mapping.put('h', '4');
		mapping.put('i', '4');
		mapping.put('j', '5');
		mapping.put('k', '5');
		mapping.put('l', '5');
		mapping.put('m', '6');
		mapping.put('n', '6');
		mapping.put('o', '6');
		mapping.put('p', '7');
		mapping.put('q', '7');
		mapping.put('r', '7');
		mapping.put('s', '7');
		mapping.put('t', '8');
		mapping.put('u', '8');
		mapping.put('v', '8');
		mapping.put('w', '9');
		mapping.put('x', '9');
		mapping.put('y', '9');
		mapping.put('z', '9');

		builder = new StringBuilder();
	}

	/**
	 * 返回指定字母对应的数字，如果ch未匹配则返回本身
	 * @param ch
	 *            需要翻译的字母
	 * @return 翻译后的字符
	 */
	public final char map(final char ch) {
		// Keys and values are char codes. The default argument is ch itself, so an unmapped
		// character maps to itself.
		return (char) mapping.get(ch, ch);
	}
}
