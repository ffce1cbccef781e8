package com.talbenia.contact.util;

// 索引类
final class PhoneIndexEntry {
    private  PhoneLocator locator; // 手机信息归属地查询类对象

    long offset; // 号段起始值
    int  length; // 号段长度
    int  value;  // 详细信息的序号

    /**
     * 构造方法
     * @param locator
     *            外部类对象
     */
    public PhoneIndexEntry(final PhoneLocator locator) {
        this.locator = locator;
        this.offset = 0L;
        this.length = 0;
        this.value = 0;
    }

}
