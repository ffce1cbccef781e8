/*
 * Looks up the region text for a phone number in a binary data file that is copied from the class
 * path into the app's files directory. lookup first makes sure the file matches the current app
 * version code, recopying it if not. It then turns the number into a numeric key and calls
 * readRecord. readRecord reads the header and the record table once per directory into static
 * fields that all instances share. binarySearch then walks 12-byte index entries, and the value of
 * the matching entry picks one comma-separated record. The context is static too, so
 * isDatabaseCurrent works only after an instance has been constructed.
 */
package com.talbenia.contact.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * 查询号码归属地信息的类
 */
public final class PhoneLocator {
    /**
     * This field is static but set by the constructor, so every method uses the context of the
     * most recently constructed instance.
     */
    private static Context context; // 上下文
    private static IndexHeader header = null;
    private static RecordTable table = null;
    /**
     * The directory whose header and table are held in the static fields. A different path forces
     * both to be read again.
     */
    private static String cachedPath = null;

    /**
     * 构造方法
     * @param context
     *        上下文
     */
    public PhoneLocator(final Context context) {
        this.context = context;
    }

    /**
     * 把数据库拷贝到本地
     * @throws IOException
     */
    public final void copyDatabase() throws IOException {
        final InputStream inputStream = getClass().getClassLoader().getResourceAsStream("tel_test.sf");
        final File file = new File(context.getFilesDir(), "tel_test.sf");
        final FileOutputStream fileOutputStream = new FileOutputStream(file);
        final byte[] buffer = new byte[1024];
        int length = 0;
        // Copies in 1 KB chunks and overwrites any existing file. The version code is recorded
        // only after the copy completes, and isDatabaseCurrent compares against it.
        while ((length = inputStream.read(buffer)) != -1) {
            fileOutputStream.write(buffer, 0, length);
        }
        fileOutputStream.close();
        inputStream.close();
        context.getSharedPreferences("setting", Context.MODE_PRIVATE)
                .edit()
                .putString("versionCode", SystemInfoUtil.getVersionCode(context))
                .commit();
    }

    /**
     * 检查数据库是否存在，版本不一致时先删除旧数据库
     * @return 存在则true，否则false
     */
    public static boolean isDatabaseCurrent() {
        final File file = new File(context.getFilesDir(), "tel_test.sf");// 数据库文件对象
        if (file.exists()) {// 判断数据库文件是否存在
            final SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
            // With no stored version, the default "1" is compared, so an existing file with no
            // recorded copy is deleted unless the app version code is also 1.
            final String versionNumber = sp.getString("versionCode", "1");// 数据的版本号
            final String databaseVersion = SystemInfoUtil.getVersionCode(context); // 当前应用版本号
            if (!databaseVersion.equals(versionNumber)) {
                file.delete();
            }
        }
        // The file is checked again after a possible delete, so an outdated file reports false and
        // lookup recopies it.
        return file.exists();
    }

    /**
     * 获得手机归属地信息
     * @param phonenumber
     *        手机号码
     * @return 手机归属地信息，返回null表示未找到
     */
    public final String lookup(final String phonenumber) {
        // 数据库不存在时，执行拷贝数据库
        if (!isDatabaseCurrent()) {
            try {
                copyDatabase();
            } catch (final Exception e) {
                e.printStackTrace();
                // A failed copy returns an empty string, unlike the null returned for a rejected
                // or unknown number.
                return "";
            }
        }
        // 正则匹配号码是否合法
        if (!TextUtils.isEmpty(phonenumber) && phonenumber.matches("[+]?[0-9]+")) {
            String dbPath = context.getFilesDir().getAbsolutePath(); // 数据库文件保存路是getFilesDir()+"/tel_test.sf"
            final StringBuffer pnb = new StringBuffer(phonenumber);
            if (pnb.charAt(0) == '+') {
                pnb.deleteCharAt(0);
            }
            // The + and then a leading 86 country code are stripped, so +8613900000000 becomes
            // 13900000000.
            if (pnb.length() > 1 && pnb.charAt(0) == '8' && pnb.charAt(1) == '6') {
                pnb.delete(0, 2);
            }
            // Input of "86" or "+86" leaves nothing to search and gives null.
            if (pnb.length() == 0) {
                return null;
            }
            // 以固定电话开头
            if (pnb.length() > 1 && pnb.charAt(0) == '0') {
                pnb.deleteCharAt(0);// 去掉固话开头的0
                if (pnb.length() >= 3) {
                    pnb.delete(3, pnb.length());
                }
                final String area = pnb.toString();
                String areaAddress = "";
                final long phone91 = Long.valueOf(area).longValue();
                areaAddress = readRecord(dbPath, phone91);
                if (areaAddress != null) { // 判断是否找到固定电话归属地
                    return areaAddress;
                }
                if (pnb.length() >= 2) {
                    pnb.delete(2, pnb.length());
                }
                return readRecord(dbPath, Long.valueOf(pnb.toString()).longValue());
            }
            // 手机号
            if (pnb.charAt(0) == '1' && pnb.length() > 7) {
                final String area = pnb.substring(0, 8);
                final long phone92 = Long.valueOf(area).longValue();
                final String mobileAddress = readRecord(dbPath, phone92);
                if (mobileAddress != null) { // 判断是否找到手机号码归属地
                    return mobileAddress;
                }
                if (pnb.length() > 7) {
                    pnb.delete(7, pnb.length());
                    return readRecord(dbPath, Long.valueOf(pnb.toString()).longValue());
                }
            }
            // 随便搜
            return readRecord(dbPath, Long.valueOf(pnb.toString()).longValue());
        }
        return null;
    }

    /**
     * 根据手机号码查询原归属地
     * @param dbPath
     *        数据库路径
     * @param phoneNumber
     *        手机号码
     * @return
     *        详细信息
     */
    private String readRecord(final String dbPath, final long phoneNumber) {
        final String RECORD_FILE = "tel_test.sf"; // 数据库名

        String dbPathTmp = dbPath;
        String phoneAttributionAddress = null; // 手机归属地信息
        dbPathTmp += "/" + RECORD_FILE; // 拼装数据库完整路径
        // 初始化数据
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(dbPathTmp, "r");
            // The header and record table are read only on the first call or when the directory
            // changes. Later calls reuse the static copies.
            if ((cachedPath == null) || (!cachedPath.equals(dbPath))) {
                cachedPath = dbPath;
                header = new IndexHeader(this);
                // File layout: two ints giving the start and end byte offsets of the index, then
                // the record table that RecordTable.load reads.
                header.offset = raf.readInt();
                header.count = raf.readInt();

                table = new RecordTable(this);
                table.load(raf);
            }
            // 根据手机号码，查询原归属地的详细信息
            int offset = 0;
            // A miss returns -1, which getLine turns into null, so readRecord returns null and
            // lookup can try a shorter prefix.
            offset = binarySearch(raf, header.offset, header.count, phoneNumber);
            String record = table.getLine(offset);
            phoneAttributionAddress = record;
            return phoneAttributionAddress;
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 二分法返回手机信息归属地查找位置
     * @param raf
     *        RandomAccessFile
     * @param low
     *        开始位置
     * @param high
     *        结束位置
     * @param needle
     *        手机号码
     * @return 归属地查找的位置, -1为没有找到相应的位置
     * @throws IOException
     */
    private int binarySearch(final RandomAccessFile raf, final long low, final long high, final long needle)
            throws IOException {
        final PhoneIndexEntry entry = new PhoneIndexEntry(this);
        long currentLow = low, currentHigh = high;
        // Each index entry is 12 bytes: an 8-byte range start, then a 4-byte int that holds the
        // range length in its high 16 bits and the record number in its low 16 bits.
        long indexStart = 12;
        do {
            // The midpoint is rounded down to a whole entry measured from low. For example, low 8
            // and high 44 give 8 + (36 / 12 / 2) * 12 = 20.
            final long currentMid = currentLow + ((currentHigh - currentLow) / indexStart / 2 * indexStart);
            raf.seek(currentMid);

            entry.offset = raf.readLong();
            final int lengthValue = raf.readInt();
            entry.length = lengthValue >> 16;
            entry.value = lengthValue & 0xFFFF;

            int compare = 0;
            // An entry covers keys from its start up to, but not including, start plus length. For
            // example, start 1390000 with length 10 covers 1390000 through 1390009.
            if (needle < entry.offset) {
                compare = -1;
            } else if (needle >= (entry.offset + entry.length)) {
                compare = 1;
            } else {
                compare = 0;
            }
            if (compare > 0) {
                // Stepping a whole 12 bytes past the probe keeps every probe aligned to an entry.
                // The loop returns -1 once low passes high.
                currentLow = currentMid + indexStart;
            } else if (compare < 0) {
                currentHigh = currentMid - indexStart;
            } else {
                return entry.value;
            }
        } while (currentLow <= currentHigh);
        return -1;
    }

}
