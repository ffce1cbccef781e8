package com.talbenia.contact.util;

// 索引文件头
final class IndexHeader {
    private PhoneLocator locator; // 手机信息归属地查询类对象
    int                  offset; // 索引的开始位置(偏移量)
    int                  count;  // 索引的结束位置(偏移量)

    /**
     * 构造方法
     * @param locator
     *            外部类对象
     */
    IndexHeader(final PhoneLocator locator) {
        this.locator = locator;
    }

}
