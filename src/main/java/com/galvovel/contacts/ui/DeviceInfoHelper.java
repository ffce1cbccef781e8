package com.galvovel.contacts.ui;

/**
 * ContactsGroupDragLayer 的 scrollHelper：拖动停在左右边缘时滚动界面一步。
 * direction 0 = 左边缘（往前滚），1 = 右边缘（往后滚）。
 */
interface DeviceInfoHelper {
    void scroll(int direction);
}
