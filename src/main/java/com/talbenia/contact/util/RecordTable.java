package com.talbenia.contact.util;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 详细信息类
 */
final class RecordTable {
	private  PhoneLocator locator; // 外部类对象
	private  String   content; // 详细信息内容
	private  String[] lines;

	/**
	 * 构造方法
	 * @param locator
	 *            外部类对象
	 */
	public RecordTable(final PhoneLocator locator) {
		this(locator, "");
	}

	/**
	 * 构造方法
	 * @param locator
	 *            外部类对象
	 * @param content
	 *            详细信息内容
	 */
	private RecordTable(final PhoneLocator locator, final String content) {
		this.locator = locator;
		this.content = content;
		lines = null;
	}

	/**
	 * 载入详细信息内容
	 * @param raf
	 *            RandomAccessFile对象
	 * @throws IOException
	 */
	public final void load(final RandomAccessFile raf) throws IOException {
		final int size = raf.readInt();
		final byte[] tmp = new byte[size];
		raf.read(tmp);
		content = new String(tmp);
	}

	/**
	 * 获得指定位置的详细信息
	 * @param offset
	 *            偏移位置
	 * @return 详细信息
	 */
	public final String getLine(final int offset) {
		if (lines == null) { // 判断是否初始化
			lines = content.split(","); // 将详细信息分割为详细信息列表
		}
		if (offset < 0 || lines == null || offset >= lines.length) {
			return null;
		} else {
			return lines[offset]; // 返回指定位置的详细内容
		}
	}
}
