package com.galvovel.contacts.ui;

import android.widget.BaseAdapter;

/**
 * 图片分页的 adapter 基类：每个位置给出 {@link PagedView} 的一页。
 */
public abstract class ImagePagerBase extends BaseAdapter {
}
