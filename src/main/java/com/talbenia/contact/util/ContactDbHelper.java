/*
 * Builds and seeds the local SQLite database "contact.db" through Android's SQLiteOpenHelper. The
 * framework calls onCreate when the file is new, and onCreate first creates seven tables, then
 * fills two lookup tables: a two-level category tree and a three-level region tree. Each seed
 * block has its own boolean in the "NEEDINSERT" preferences file, runs inside its own nested
 * transaction, and sets that boolean to false afterwards. The Context passed to the constructor is
 * the only state the constructor shares with onCreate. onUpgrade has an empty body, so the
 * version-1 schema below is the only schema this code produces.
 */
package com.talbenia.contact.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The class is final and its only constructor is protected, so only code in the
 * com.talbenia.contact.util package can create an instance, and nothing can subclass it. Callers
 * get the database through the inherited getWritableDatabase or getReadableDatabase. Those calls
 * open the file lazily, so onCreate runs on the first such call and not when the helper is
 * constructed.
 */
public final class ContactDbHelper extends SQLiteOpenHelper {
    /**
     * Holds the constructor's Context because onCreate receives only the SQLiteDatabase and still
     * needs getSharedPreferences for its seed flags. The reference is stored as given, so whatever
     * Context the caller passes stays reachable for as long as the helper does.
     */
    private Context context;

    /**
     * Passes a fixed file name and version to the framework and keeps the Context; it does no I/O
     * of its own. Because the database is not opened here, a caller that constructs the helper on
     * the main thread pays the schema and seed cost only at the first getWritableDatabase or
     * getReadableDatabase call.
     */
    protected ContactDbHelper(Context context) {
        // The relative name "contact.db" resolves inside the app's private database directory.
        // Version 1 is compared with the file's stored user_version: a value of 0 (a new file)
        // triggers onCreate. A higher number here with the same file would route to the empty
        // onUpgrade. The builder adds no open flags, so the framework's default open behaviour
        // applies. This four-argument SQLiteOpenHelper constructor exists only from Android API
        // level 28.
        super(context, "contact.db", 1,
                new SQLiteDatabase.OpenParams.Builder().build());
        // Assigned right after super returns. That is safe for onCreate because super does not
        // open the file, so onCreate cannot run before this field is set.
        this.context = context;
    }

    /**
     * Runs only when the framework finds user_version 0, inside a transaction the framework opens
     * around onCreate and commits together with the new version number. Tables are created before
     * any insert because both seed blocks write into category and region, which must already
     * exist. Nothing here reads contacts3, intent_phone, carduser, namecardid or deletedContacts,
     * so those tables start empty.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT on the INTEGER PRIMARY KEY makes SQLite track the highest id ever used in
        // its sqlite_sequence table, so an id freed by a delete is not handed out again. Under
        // SQLite's affinity rules the declared types map as follows: "LONG" has none of the
        // recognised substrings and gets NUMERIC affinity, "VARCHAR" contains "CHAR" and gets TEXT
        // affinity, and "INTEGER" gets INTEGER affinity. IF NOT EXISTS makes the statement a no-op
        // if the table is already present.
        db.execSQL("CREATE TABLE IF NOT EXISTS contacts3(" + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid LONG," + "type VARCHAR," + "name VARCHAR," + "flag INTEGER," + "data1 VARCHAR,"
                + "data2 VARCHAR," + "data3 VARCHAR," + "data4 VARCHAR," + "sync VARCHAR" + ")");
        // category has no primary key or unique constraint, so only the preference flag keeps the
        // seed rows below from being inserted twice. id has INTEGER affinity, so the quoted '1' in
        // the inserts is stored as the integer 1. parentId is VARCHAR, which gives it TEXT
        // affinity, so the same quoted value stays text there. Top-level rows store NULL instead.
        db.execSQL("CREATE TABLE IF NOT EXISTS category (" + "id INTEGER ," + "name VARCHAR,"
                + "parentId VARCHAR " + ")");
        // region declares parentId and level as INTEGER, unlike category's VARCHAR parentId. The
        // quoted parent ids and levels in the region inserts are therefore converted to integers
        // on storage. Like category, region has no key constraint, and rows are told apart only by
        // the id values the seed code chooses.
        db.execSQL("CREATE TABLE IF NOT EXISTS region (" + "id INTEGER ," + "name VARCHAR,"
                + "parentId INTEGER," + "level INTEGER " + ")");
        // intent_phone gets its own auto-incremented id plus two TEXT-affinity columns. Nothing in
        // onCreate writes to it, so it starts with no rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS intent_phone (" + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "phone VARCHAR," + "name VARCHAR" + ")");
        // carduser has fifteen columns: an auto-incremented id, INTEGER columns namecardid and
        // sex, NUMERIC-affinity "LONG" columns userid, updateTime, deleteTime and add_time, and
        // TEXT-affinity VARCHAR columns for the rest. It is created empty; onCreate never inserts
        // into it.
        db.execSQL("CREATE TABLE IF NOT EXISTS carduser (" + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "namecardid INTEGER," + "userid LONG," + "sex INTEGER," + "description VARCHAR,"
                + "updateTime LONG," + "deleteTime LONG," + "validatephone VARCHAR,"
                + "combinedPhone VARCHAR," + "combinedPersonalInfo VARCHAR,"
                + "combinedWorkAndLearningInfo VARCHAR," + "combinedNetAccountInfo VARCHAR,"
                + "add_time LONG," + "name VARCHAR," + "mood VARCHAR" + ")");
        // A single-column table with no key, so the same id value can be stored more than once.
        // Each row still gets SQLite's implicit rowid.
        db.execSQL("CREATE TABLE IF NOT EXISTS namecardid (" + "id INTEGER" + ")");
        // The last schema statement. From here on all seven tables exist, and the seed inserts
        // that follow depend on that.
        db.execSQL("CREATE TABLE IF NOT EXISTS deletedContacts(" + "id INTEGER" + ")");
        // 如果是第一次创建
        SharedPreferences insertCategorySp = context.getSharedPreferences("NEEDINSERT",
                Context.MODE_PRIVATE);
        // On a fresh install the key is absent, so the default true applies and the category seed
        // runs. The flag lives in app-private preferences, separate from the database file, which
        // means the seed runs only when both conditions hold: onCreate is executing, and this key
        // is absent or true.
        boolean needInsertCategory = insertCategorySp.getBoolean("need_insert_category", true);
        // The category seed is skipped entirely when the flag is false. category is then left with
        // just the empty table created above.
        if (needInsertCategory) {
            // 开启事务
            db.beginTransaction();
            // This beginTransaction nests inside the transaction the framework holds around
            // onCreate. With Android's nested transactions, the inserts become permanent only when
            // that outer transaction commits. If this inner one ends without
            // setTransactionSuccessful, the outer transaction is rolled back as well.
            try {
                // 美食
                db.execSQL("insert into category (id, name, parentId) " + "values('1','美食',NULL)");
                // 美食菜系
                db.execSQL("insert into category (id, name, parentId) " + "values('2','本帮江浙菜','1')");
                // Group "美食" has id 1 and parentId NULL, which makes it a root. Its children take
                // the consecutive ids 2 to 20, each with parentId '1'. A group's children
                // therefore occupy the id range from the group's id plus one up to one less than
                // the next root's id: nineteen rows here.
                db.execSQL("insert into category (id, name, parentId) " + "values('3','川菜','1')");
                db.execSQL("insert into category (id, name, parentId) " + "values('4','粤菜','1')");
                db.execSQL("insert into category (id, name, parentId) " + "values('5','湘菜','1')");
                db.execSQL("insert into category (id, name, parentId) " + "values('6','东北菜','1')");
                db.execSQL("insert into category (id, name, parentId) " + "values('7','贵州菜','1')");
                db.execSQL("insert into category (id, name, parentId) " + "values('8','台湾菜','1')");
                db.execSQL("insert into category (id, name, parentId) " + "values('9','新疆/清真','1')");
                db.execSQL("insert into category (id, name, parentId) " + "values('10','西北风味','1')");
                db.execSQL("insert into category (id, name, parentId) " + "values('11','素菜','1')");
                db.execSQL("insert into category (id, name, parentId) " + "values('12','火锅','1')");
                db.execSQL("insert into category (id, name, parentId) " + "values('13','自助餐','1')");
                db.execSQL("insert into category (id, name, parentId) " + "values('14','小吃/快餐','1')");
                db.execSQL("insert into category (id, name, parentId) " + "values('15','日本料理','1')");
                db.execSQL("insert into category (id, name, parentId) " + "values('16','韩国料理','1')");
                db.execSQL("insert into category (id, name, parentId) " + "values('17','东南亚菜','1')");
                db.execSQL("insert into category (id, name, parentId) " + "values('18','西餐','1')");
                db.execSQL("insert into category (id, name, parentId) " + "values('19','面包甜点','1')");
                db.execSQL("insert into category (id, name, parentId) " + "values('20','其他美食','1')");

                // 休闲娱乐
                db.execSQL("insert into category (id, name, parentId) " + "values('21','休闲娱乐',NULL)");
                // The second root, id 21, is inserted on the line just above with parentId NULL.
                // Its thirteen children run from 22 to 34, each with the text parentId '21'.
                // Selecting a group's children means matching parentId against the root id, not
                // reading an id range, although the two coincide in this seed.
                db.execSQL("insert into category (id, name, parentId) " + "values('22','KTV','21')");
                db.execSQL("insert into category (id, name, parentId) " + "values('23','网吧','21')");
                db.execSQL("insert into category (id, name, parentId) " + "values('24','酒吧','21')");
                db.execSQL("insert into category (id, name, parentId) " + "values('25','咖啡店','21')");
                db.execSQL("insert into category (id, name, parentId) " + "values('26','影院','21')");
                db.execSQL("insert into category (id, name, parentId) " + "values('27','茶馆','21')");
                db.execSQL("insert into category (id, name, parentId) " + "values('28','桌游','21')");
                db.execSQL("insert into category (id, name, parentId) " + "values('29','游乐游艺','21')");
                db.execSQL("insert into category (id, name, parentId) " + "values('30','桌球','21')");
                db.execSQL("insert into category (id, name, parentId) " + "values('31','洗浴','21')");
                db.execSQL("insert into category (id, name, parentId) " + "values('32','足疗按摩','21')");
                db.execSQL("insert into category (id, name, parentId) " + "values('33','手工坊','21')");
                db.execSQL("insert into category (id, name, parentId) " + "values('34','其他娱乐','21')");

                // 购物
                db.execSQL("insert into category (id, name, parentId) " + "values('35','购物',NULL)");
                // Root 35 is inserted on the line above. Its children are ids 36 to 50, fifteen
                // rows, all with parentId '35'. The next root takes id 51, which keeps the ids
                // gap-free across the whole table.
                db.execSQL("insert into category (id, name, parentId) " + "values('36','网购','35')");
                db.execSQL("insert into category (id, name, parentId) " + "values('37','团购网','35')");
                db.execSQL("insert into category (id, name, parentId) " + "values('38','综合商场','35')");
                db.execSQL("insert into category (id, name, parentId) " + "values('39','超市','35')");
                db.execSQL("insert into category (id, name, parentId) " + "values('40','便利店','35')");
                db.execSQL("insert into category (id, name, parentId) " + "values('41','食品茶酒','35')");
                db.execSQL("insert into category (id, name, parentId) " + "values('42','服饰鞋包','35')");
                db.execSQL("insert into category (id, name, parentId) " + "values('43','珠宝饰品','35')");
                db.execSQL("insert into category (id, name, parentId) " + "values('44','化妆品','35')");
                db.execSQL("insert into category (id, name, parentId) " + "values('45','户外运动','35')");
                db.execSQL("insert into category (id, name, parentId) " + "values('46','母婴儿童','35')");
                db.execSQL("insert into category (id, name, parentId) " + "values('47','数码家电','35')");
                db.execSQL("insert into category (id, name, parentId) " + "values('48','家居建材','35')");
                db.execSQL("insert into category (id, name, parentId) " + "values('49','书店','35')");
                db.execSQL("insert into category (id, name, parentId) " + "values('50','药店','35')");

                // 丽人
                db.execSQL("insert into category (id, name, parentId) " + "values('51','丽人',NULL)");
                // Root 51 has the five children 52 to 56. The Chinese comment between 54 and 55
                // only labels one row; it does not start a new group, since 55 still has parentId
                // '51'.
                db.execSQL("insert into category (id, name, parentId) " + "values('52','美发美容','51')");
                db.execSQL("insert into category (id, name, parentId) " + "values('53','SPA','51')");
                db.execSQL("insert into category (id, name, parentId) " + "values('54','写真','51')");
                // 丽人瘦身
                db.execSQL("insert into category (id, name, parentId) " + "values('55','瘦身纤体','51')");
                db.execSQL("insert into category (id, name, parentId) " + "values('56','美甲','51')");

                // 旅游出行
                db.execSQL("insert into category (id, name, parentId) " + "values('57','旅游出行',NULL)");
                // Root 57 was inserted just above. Its children run from 58 to 68, eleven rows
                // with parentId '57', including the four rows at 65 to 68 that share the same name
                // suffix.
                db.execSQL("insert into category (id, name, parentId) " + "values('58','旅行网','57')");
                db.execSQL("insert into category (id, name, parentId) " + "values('59','公园','57')");
                db.execSQL("insert into category (id, name, parentId) " + "values('60','景点','57')");
                db.execSQL("insert into category (id, name, parentId) " + "values('61','旅行社','57')");
                db.execSQL("insert into category (id, name, parentId) " + "values('62','长途车站','57')");
                db.execSQL("insert into category (id, name, parentId) " + "values('63','火车票','57')");
                db.execSQL("insert into category (id, name, parentId) " + "values('64','机票/旅行','57')");
                db.execSQL("insert into category (id, name, parentId) " + "values('65','五星级酒店','57')");
                db.execSQL("insert into category (id, name, parentId) " + "values('66','四星级酒店','57')");
                db.execSQL("insert into category (id, name, parentId) " + "values('67','三星级酒店','57')");
                db.execSQL("insert into category (id, name, parentId) " + "values('68','经济型酒店','57')");

                // 结婚
                db.execSQL("insert into category (id, name, parentId) " + "values('69','结婚',NULL)");
                // Root 69 has just three children, 70 to 72, so the next root starts at 73.
                db.execSQL("insert into category (id, name, parentId) " + "values('70','婚纱摄影','69')");
                db.execSQL("insert into category (id, name, parentId) " + "values('71','婚宴酒店','69')");
                db.execSQL("insert into category (id, name, parentId) " + "values('72','婚庆公司','69')");

                // 健身
                db.execSQL("insert into category (id, name, parentId) " + "values('73','健身',NULL)");
                // Root 73 has eleven children, 74 to 84, each pointing back with parentId '73'.
                db.execSQL("insert into category (id, name, parentId) " + "values('74','游泳馆','73')");
                db.execSQL("insert into category (id, name, parentId) " + "values('75','羽毛球场','73')");
                db.execSQL("insert into category (id, name, parentId) " + "values('76','足球场','73')");
                db.execSQL("insert into category (id, name, parentId) " + "values('77','篮球场','73')");
                db.execSQL("insert into category (id, name, parentId) " + "values('78','网球场','73')");
                db.execSQL("insert into category (id, name, parentId) " + "values('79','保龄球馆','73')");
                db.execSQL("insert into category (id, name, parentId) " + "values('80','乒乓球馆','73')");
                db.execSQL("insert into category (id, name, parentId) " + "values('81','健身中心','73')");
                db.execSQL("insert into category (id, name, parentId) " + "values('82','瑜伽','73')");
                db.execSQL("insert into category (id, name, parentId) " + "values('83','舞蹈','73')");
                db.execSQL("insert into category (id, name, parentId) " + "values('84','体育场','73')");

                // 新闻媒体
                db.execSQL("insert into category (id, name, parentId) " + "values('85','新闻媒体',NULL)");
                // Root 85 has three children, 86 to 88.
                db.execSQL("insert into category (id, name, parentId) " + "values('86','电视媒体','85')");
                db.execSQL("insert into category (id, name, parentId) " + "values('87','报刊媒体','85')");
                // This statement has no string concatenation, but its SQL text is identical in
                // form to the others: it inserts id 88 with parentId '85'.
                db.execSQL("insert into category (id, name, parentId) values('88','门户网站','85')");

                // 汽车服务
                db.execSQL("insert into category (id, name, parentId) " + "values('89','汽车服务',NULL)");
                // Root 89 has four children, 90 to 93. Names such as '4S/汽车销售' and '配件/车饰' contain
                // a slash as plain text; inside a quoted SQL literal it needs no escaping.
                db.execSQL("insert into category (id, name, parentId) " + "values('90','4S/汽车销售','89')");
                db.execSQL("insert into category (id, name, parentId) " + "values('91','汽车维修','89')");
                db.execSQL("insert into category (id, name, parentId) " + "values('92','配件/车饰','89')");
                db.execSQL("insert into category (id, name, parentId) " + "values('93','驾校','89')");

                // 教育机构
                db.execSQL("insert into category (id, name, parentId) " + "values('94','教育机构',NULL)");
                // Root 94 has nine children, 95 to 103. Here ids reach three digits: 100, 101, 102
                // and 103 all still carry parentId '94'.
                db.execSQL("insert into category (id, name, parentId) " + "values('95','幼儿园','94')");
                db.execSQL("insert into category (id, name, parentId) " + "values('96','小学','94')");
                db.execSQL("insert into category (id, name, parentId) " + "values('97','中学','94')");
                db.execSQL("insert into category (id, name, parentId) " + "values('98','大学','94')");
                db.execSQL("insert into category (id, name, parentId) " + "values('99','IT培训','94')");
                db.execSQL("insert into category (id, name, parentId) " + "values('100','职高','94')");
                db.execSQL("insert into category (id, name, parentId) " + "values('101','外语培训','94')");
                db.execSQL("insert into category (id, name, parentId) " + "values('102','艺术培训','94')");
                db.execSQL("insert into category (id, name, parentId) " + "values('103','图书馆','94')");

                // 银行
                db.execSQL("insert into category (id, name, parentId) " + "values('104','银行',NULL)");
                // Root 104 has eight children, 105 to 112, all with parentId '104'.
                db.execSQL("insert into category (id, name, parentId) " + "values('105','工商银行','104')");
                db.execSQL("insert into category (id, name, parentId) " + "values('106','建设银行','104')");
                db.execSQL("insert into category (id, name, parentId) " + "values('107','中国银行','104')");
                db.execSQL("insert into category (id, name, parentId) " + "values('108','农业银行','104')");
                db.execSQL("insert into category (id, name, parentId) " + "values('109','交通银行','104')");
                db.execSQL("insert into category (id, name, parentId) " + "values('110','民生银行','104')");
                db.execSQL("insert into category (id, name, parentId) " + "values('111','招商银行','104')");
                db.execSQL("insert into category (id, name, parentId) " + "values('112','邮政储蓄','104')");

                // 生活便利
                db.execSQL("insert into category (id, name, parentId) " + "values('113','生活便利',NULL)");
                // Root 113 has the final nine children, 114 to 122. With twelve roots and 110
                // children, the seed writes 122 rows with ids 1 through 122 and no gaps. id has no
                // auto-increment, so any row added later must choose an unused id, such as 123 or
                // above, itself.
                db.execSQL("insert into category (id, name, parentId) " + "values('114','医院','113')");
                db.execSQL("insert into category (id, name, parentId) " + "values('115','室内装修','113')");
                db.execSQL("insert into category (id, name, parentId) " + "values('116','宠物','113')");
                db.execSQL("insert into category (id, name, parentId) " + "values('117','房屋中介','113')");
                db.execSQL("insert into category (id, name, parentId) " + "values('118','快递','113')");
                db.execSQL("insert into category (id, name, parentId) " + "values('119','洗衣店','113')");
                db.execSQL("insert into category (id, name, parentId) " + "values('120','家政','113')");
                db.execSQL("insert into category (id, name, parentId) " + "values('121','搬家','113')");
                db.execSQL("insert into category (id, name, parentId) " + "values('122','家电维修','113')");

                // Reached only after all 122 inserts have run without throwing. It marks this
                // nested transaction as clean, so the matching endTransaction lets the outer
                // transaction keep the rows.
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                // Catches android.database.SQLException, which is the parent class of the
                // SQLiteException that execSQL throws. The stack trace is printed and the
                // exception is not rethrown, so onCreate continues to the region block. Any other
                // RuntimeException propagates out of onCreate, and the finally block below still
                // runs first.
                e.printStackTrace();
            } finally {
                // Every beginTransaction needs exactly one endTransaction on the same thread;
                // putting it in finally keeps that pairing on every exit path. If
                // setTransactionSuccessful was not called, ending the transaction marks the
                // enclosing one for rollback.
                db.endTransaction();
            }
            // An Editor batches preference changes until commit is called; nothing is visible to
            // readers before that.
            SharedPreferences.Editor editor = insertCategorySp.edit();
            // Setting the key to false makes every later onCreate skip the category block,
            // including one that runs after the database file is deleted while the preferences
            // file survives. The category rows are thus tied to a single run of the seed.
            editor.putBoolean("need_insert_category", false);
            // commit writes synchronously and returns whether the write succeeded; that result is
            // not checked. Because the write is synchronous, the flag is on disk before the region
            // block reads its own key from the same file.
            editor.commit();
        }
        // 如果是第一次创建
        SharedPreferences insertRegionSp = context.getSharedPreferences("NEEDINSERT",
                Context.MODE_PRIVATE);
        // getSharedPreferences returns the same instance for the same name, so this reads the same
        // "NEEDINSERT" file as the category block. The separate key means region seeding is
        // tracked on its own: a false category flag has no effect on it.
        boolean needInsertRegion = insertRegionSp.getBoolean("need_insert_region", true);
        // The region seed runs only when this key is absent or true, under the same rule as the
        // category block.
        if (needInsertRegion) {
            // 开启事务
            db.beginTransaction();
            // The region rows form three levels, and the numbering keeps the levels apart. Level 1
            // uses ids 1 to 34 with parentId NULL. Level 2 uses multiples of 100, from 100 to
            // 38200, with parentId pointing at a level-1 id. Level 3 uses multiples of 100000,
            // from 100000 upward, with parentId pointing at a level-2 id. Because these ranges do
            // not overlap, an id's size alone shows its level in this seed.
            try {
                // The first level-1 row: id 1, name '北京', parentId NULL, level 1. Later, the
                // level-2 row 200 points back to it with parentId 1.
                db.execSQL("insert into region (id, name, parentId, level) " + "values('1','北京',NULL,'1')");
                db.execSQL("insert into region (id, name, parentId, level) " + "values('2','天津',NULL,'1')");
                db.execSQL("insert into region (id, name, parentId, level) " + "values('3','河北',NULL,'1')");
                db.execSQL("insert into region (id, name, parentId, level) " + "values('4','山西',NULL,'1')");
                // This statement is split over two lines only for length; it inserts id 5 at level
                // 1, and level-2 rows 4600 to 5700 later point to it.
                db.execSQL(
                        "insert into region (id, name, parentId, level) " + "values('5','内蒙古',NULL,'1')");
                // Id 6 is a level-1 row. Its level-2 children are not adjacent in id: 1800 and
                // 1900 come early in the level-2 list, and 5800 to 6900 come much later. Code that
                // gathers children must therefore filter by parentId rather than by an id range.
                db.execSQL("insert into region (id, name, parentId, level) " + "values('6','辽宁',NULL,'1')");
                db.execSQL("insert into region (id, name, parentId, level) " + "values('7','吉林',NULL,'1')");
                db.execSQL(
                        "insert into region (id, name, parentId, level) " + "values('8','黑龙江',NULL,'1')");
                // Id 9 is named '上海' at level 1. The same name appears again at level 2 as id 100
                // with parentId 9. Names repeat across levels, so a lookup by name alone can match
                // more than one row; pairing name with level or parentId tells them apart.
                db.execSQL("insert into region (id, name, parentId, level) " + "values('9','上海',NULL,'1')");
                db.execSQL("insert into region (id, name, parentId, level) " + "values('10','江苏',NULL,'1')");
                db.execSQL("insert into region (id, name, parentId, level) " + "values('11','浙江',NULL,'1')");
                db.execSQL("insert into region (id, name, parentId, level) " + "values('12','安徽',NULL,'1')");
                db.execSQL("insert into region (id, name, parentId, level) " + "values('13','福建',NULL,'1')");
                db.execSQL("insert into region (id, name, parentId, level) " + "values('14','江西',NULL,'1')");
                db.execSQL("insert into region (id, name, parentId, level) " + "values('15','山东',NULL,'1')");
                db.execSQL("insert into region (id, name, parentId, level) " + "values('16','河南',NULL,'1')");
                db.execSQL("insert into region (id, name, parentId, level) " + "values('17','湖北',NULL,'1')");
                db.execSQL("insert into region (id, name, parentId, level) " + "values('18','湖南',NULL,'1')");
                db.execSQL("insert into region (id, name, parentId, level) " + "values('19','广东',NULL,'1')");
                db.execSQL("insert into region (id, name, parentId, level) " + "values('20','广西',NULL,'1')");
                db.execSQL("insert into region (id, name, parentId, level) " + "values('21','海南',NULL,'1')");
                db.execSQL("insert into region (id, name, parentId, level) " + "values('22','重庆',NULL,'1')");
                db.execSQL("insert into region (id, name, parentId, level) " + "values('23','四川',NULL,'1')");
                db.execSQL("insert into region (id, name, parentId, level) " + "values('24','贵州',NULL,'1')");
                db.execSQL("insert into region (id, name, parentId, level) " + "values('25','云南',NULL,'1')");
                db.execSQL("insert into region (id, name, parentId, level) " + "values('26','西藏',NULL,'1')");
                db.execSQL("insert into region (id, name, parentId, level) " + "values('27','陕西',NULL,'1')");
                db.execSQL("insert into region (id, name, parentId, level) " + "values('28','甘肃',NULL,'1')");
                db.execSQL("insert into region (id, name, parentId, level) " + "values('29','青海',NULL,'1')");
                db.execSQL("insert into region (id, name, parentId, level) " + "values('30','宁夏',NULL,'1')");
                db.execSQL("insert into region (id, name, parentId, level) " + "values('31','新疆',NULL,'1')");
                // Ids 32 to 34 are the last level-1 rows, which gives 34 rows at that level. Their
                // names also reappear at level 2, as ids 34000 to 34200.
                db.execSQL("insert into region (id, name, parentId, level) " + "values('32','香港',NULL,'1')");
                db.execSQL("insert into region (id, name, parentId, level) " + "values('33','澳门',NULL,'1')");
                db.execSQL("insert into region (id, name, parentId, level) " + "values('34','台湾',NULL,'1')");
                // The first level-2 row. Its id of 100 lies outside the 1–34 level-1 range, its
                // parentId of 9 is a level-1 id, and its level is 2. The order of the level-2 list
                // is not grouped by parent: 100 has parent 9, and the next row, 200, has parent 1.
                db.execSQL("insert into region (id, name, parentId, level) values('100','上海','9','2')");
                // Level-2 id 200, whose parent is level-1 id 1. This row in turn becomes the
                // parent of the level-3 rows 1400000 to 2100000 and, much later, 32800000.
                db.execSQL("insert into region (id, name, parentId, level) values('200','北京','1','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('300','杭州','11','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('400','广州','19','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('500','南京','10','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('600','苏州','10','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('700','深圳','19','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('800','成都','23','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('900','重庆','22','2')");
                // Level-2 id 1000 has parent 2. Level-3 rows 5100000 to 5700000 later point to it
                // with parentId 1000.
                db.execSQL("insert into region (id, name, parentId, level) values('1000','天津','2','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('1100','宁波','11','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('1200','扬州','10','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('1300','无锡','10','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('1400','福州','13','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('1500','厦门','13','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('1600','武汉','17','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('1700','西安','27','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('1800','沈阳','6','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('1900','大连','6','2')");
                // Level-2 ids step by 100 but skip values: 2000 is never used, so this row jumps
                // from 1900 to 2100. Code must not assume that every multiple of 100 in the range
                // exists.
                db.execSQL("insert into region (id, name, parentId, level) values('2100','青岛','15','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('2200','济南','15','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('2300','海口','21','2')");
                // Level-2 ids 2400 to 3400, eleven rows, all have parent 3. Id 2400 is reused
                // later as the parent of level-3 rows 50400000 to 51000000.
                db.execSQL("insert into region (id, name, parentId, level) values('2400','石家庄','3','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('2500','唐山','3','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('2600','秦皇岛','3','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('2700','邯郸','3','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('2800','邢台','3','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('2900','保定','3','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('3000','张家口','3','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('3100','承德','3','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('3200','沧州','3','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('3300','廊坊','3','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('3400','衡水','3','2')");
                // Ids 3500 to 4500 form another run, eleven rows, all with parent 4. Id 3500 later
                // parents the level-3 rows 42000000 to 42600000.
                db.execSQL("insert into region (id, name, parentId, level) values('3500','太原','4','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('3600','大同','4','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('3700','阳泉','4','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('3800','长治','4','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('3900','晋城','4','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('4000','朔州','4','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('4100','晋中','4','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('4200','运城','4','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('4300','忻州','4','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('4400','临汾','4','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('4500','吕梁','4','2')");
                // Id 4600 has parent 5. Level-3 rows 51900000, 52000000, 52100000, 52500000 and
                // 53300000 later reference it; the ids of those children are not consecutive.
                db.execSQL(
                        "insert into region (id, name, parentId, level) values('4600','呼和浩特','5','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('4700','包头','5','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('4800','乌海','5','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('4900','赤峰','5','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('5000','通辽','5','2')");
                db.execSQL(
                        "insert into region (id, name, parentId, level) values('5100','鄂尔多斯','5','2')");
                db.execSQL(
                        "insert into region (id, name, parentId, level) values('5200','呼伦贝尔','5','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('5300','兴安盟','5','2')");
                db.execSQL(
                        "insert into region (id, name, parentId, level) values('5400','锡林郭勒','5','2')");
                db.execSQL(
                        "insert into region (id, name, parentId, level) values('5500','乌兰察布','5','2')");
                db.execSQL(
                        "insert into region (id, name, parentId, level) values('5600','巴彦淖尔','5','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('5700','阿拉善','5','2')");
                // Ids 5800 to 6900 continue the children of level-1 id 6. Together with 1800 and
                // 1900 from earlier, that parent has fourteen level-2 rows.
                db.execSQL("insert into region (id, name, parentId, level) values('5800','鞍山','6','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('5900','抚顺','6','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('6000','本溪','6','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('6100','丹东','6','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('6200','锦州','6','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('6300','营口','6','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('6400','阜新','6','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('6500','辽阳','6','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('6600','盘锦','6','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('6700','铁岭','6','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('6800','朝阳','6','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('6900','葫芦岛','6','2')");
                // Ids 7000 to 7800 have parent 7. Id 7000 later collects eleven level-3 children:
                // 30600000 to 31300000 (with 31200000 skipped) and 61200000 to 61500000.
                db.execSQL("insert into region (id, name, parentId, level) values('7000','长春','7','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('7100','吉林','7','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('7200','四平','7','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('7300','辽源','7','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('7400','通化','7','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('7500','白山','7','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('7600','松原','7','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('7700','白城','7','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('7800','延边','7','2')");
                // Id 7900 has parent 8. Level-3 rows 34500000 to 35300000 later point to it;
                // 34900000 is never used.
                db.execSQL("insert into region (id, name, parentId, level) values('7900','哈尔滨','8','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('8000','齐齐哈尔','8','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('8100','鸡西','8','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('8200','鹤岗','8','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('8300','双鸭山','8','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('8400','大庆','8','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('8500','伊春','8','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('8600','佳木斯','8','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('8700','七台河','8','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('8800','牡丹江','8','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('8900','黑河','8','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('9000','绥化','8','2')");
                db.execSQL(
                        "insert into region (id, name, parentId, level) values('9100','大兴安岭','8','2')");
                // Ids 9200 to 10000 complete the children of level-1 id 10, joining 500, 600, 1200
                // and 1300 from earlier. The children of one parent are spread across the insert
                // order.
                db.execSQL("insert into region (id, name, parentId, level) values('9200','徐州','10','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('9300','常州','10','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('9400','南通','10','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('9500','连云港','10','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('9600','淮安','10','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('9700','盐城','10','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('9800','镇江','10','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('9900','泰州','10','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('10000','宿迁','10','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('10100','温州','11','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('10200','嘉兴','11','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('10300','湖州','11','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('10400','绍兴','11','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('10500','金华','11','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('10600','衢州','11','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('10700','舟山','11','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('10800','台州','11','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('10900','丽水','11','2')");
                // Ids 11000 to 12600 have parent 12. Id 11000 later parents level-3 rows 35400000
                // to 35800000.
                db.execSQL("insert into region (id, name, parentId, level) values('11000','合肥','12','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('11100','芜湖','12','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('11200','蚌埠','12','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('11300','淮南','12','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('11400','马鞍山','12','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('11500','淮北','12','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('11600','铜陵','12','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('11700','安庆','12','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('11800','黄山','12','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('11900','滁州','12','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('12000','阜阳','12','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('12100','宿州','12','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('12200','巢湖','12','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('12300','六安','12','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('12400','亳州','12','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('12500','池州','12','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('12600','宣城','12','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('12700','莆田','13','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('12800','三明','13','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('12900','泉州','13','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('13000','漳州','13','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('13100','南平','13','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('13200','龙岩','13','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('13300','宁德','13','2')");
                // Ids 13400 to 14400 have parent 14. Id 13400 later parents level-3 rows 32900000
                // to 33400000, one of which is named '西湖区', a name also used under 300.
                db.execSQL("insert into region (id, name, parentId, level) values('13400','南昌','14','2')");
                db.execSQL(
                        "insert into region (id, name, parentId, level) values('13500','景德镇','14','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('13600','萍乡','14','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('13700','九江','14','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('13800','新余','14','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('13900','鹰潭','14','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('14000','赣州','14','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('14100','吉安','14','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('14200','宜春','14','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('14300','抚州','14','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('14400','上饶','14','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('14500','淄博','15','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('14600','枣庄','15','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('14700','东营','15','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('14800','烟台','15','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('14900','潍坊','15','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('15000','济宁','15','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('15100','泰安','15','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('15200','威海','15','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('15300','日照','15','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('15400','莱芜','15','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('15500','临沂','15','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('15600','德州','15','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('15700','聊城','15','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('15800','滨州','15','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('15900','菏泽','15','2')");
                // Ids 16000 to 17600 have parent 16. Id 16000 later parents the level-3 rows
                // 32000000 to 32600000.
                db.execSQL("insert into region (id, name, parentId, level) values('16000','郑州','16','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('16100','开封','16','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('16200','洛阳','16','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('16300','平顶山','16','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('16400','安阳','16','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('16500','鹤壁','16','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('16600','新乡','16','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('16700','焦作','16','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('16800','濮阳','16','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('16900','许昌','16','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('17000','漯河','16','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('17100','三门峡','16','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('17200','南阳','16','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('17300','商丘','16','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('17400','信阳','16','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('17500','周口','16','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('17600','驻马店','16','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('17700','黄石','17','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('17800','十堰','17','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('17900','宜昌','17','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('18000','襄阳','17','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('18100','鄂州','17','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('18200','荆门','17','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('18300','孝感','17','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('18400','荆州','17','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('18500','黄冈','17','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('18600','咸宁','17','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('18700','随州','17','2')");
                db.execSQL(
                        "insert into region (id, name, parentId, level) values('18800','恩施州','17','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('18900','仙桃','17','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('19000','潜江','17','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('19100','天门','17','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('19200','株洲','18','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('19300','湘潭','18','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('19400','衡阳','18','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('19500','邵阳','18','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('19600','岳阳','18','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('19700','常德','18','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('19800','张家界','18','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('19900','益阳','18','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('20000','郴州','18','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('20100','永州','18','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('20200','怀化','18','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('20300','娄底','18','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('20400','湘西','18','2')");
                // Ids 20500 to 22300 have parent 19, in addition to 400 and 700 earlier. Three of
                // them, 20600, 20800 and 21900, later receive level-3 children.
                db.execSQL("insert into region (id, name, parentId, level) values('20500','韶关','19','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('20600','珠海','19','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('20700','汕头','19','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('20800','佛山','19','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('20900','江门','19','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('21000','湛江','19','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('21100','茂名','19','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('21200','肇庆','19','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('21300','惠州','19','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('21400','梅州','19','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('21500','汕尾','19','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('21600','河源','19','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('21700','阳江','19','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('21800','清远','19','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('21900','东莞','19','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('22000','中山','19','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('22100','潮州','19','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('22200','揭阳','19','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('22300','云浮','19','2')");
                // Ids 22400 to 23500 have parent 20. Id 22400 later parents 49000000 to 49300000
                // and 49600000.
                db.execSQL("insert into region (id, name, parentId, level) values('22400','南宁','20','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('22500','柳州','20','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('22600','桂林','20','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('22700','梧州','20','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('22800','北海','20','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('22900','防城港','20','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('23000','钦州','20','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('23100','贵港','20','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('23200','玉林','20','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('23300','百色','20','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('23400','贺州','20','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('23500','河池','20','2')");
                // The sequence jumps from 23500 to 23800, and the parent changes from 20 to 23:
                // ids 23600 and 23700 are never used. Level-1 id 23 already has level-2 child 800
                // from earlier.
                db.execSQL("insert into region (id, name, parentId, level) values('23800','自贡','23','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('23900','攀枝花','23','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('24000','泸州','23','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('24100','德阳','23','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('24200','绵阳','23','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('24300','广元','23','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('24400','遂宁','23','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('24500','内江','23','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('24600','乐山','23','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('24700','南充','23','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('24800','眉山','23','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('24900','宜宾','23','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('25000','广安','23','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('25100','达州','23','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('25200','雅安','23','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('25300','巴中','23','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('25400','资阳','23','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('25500','阿坝','23','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('25600','甘孜州','23','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('25700','凉山','23','2')");
                // Ids 25800 to 26600 have parent 24. Id 25800 later parents level-3 rows 49700000
                // to 50300000.
                db.execSQL("insert into region (id, name, parentId, level) values('25800','贵阳','24','2')");
                db.execSQL(
                        "insert into region (id, name, parentId, level) values('25900','六盘水','24','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('26000','遵义','24','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('26100','安顺','24','2')");
                db.execSQL(
                        "insert into region (id, name, parentId, level) values('26200','铜仁地区','24','2')");
                db.execSQL(
                        "insert into region (id, name, parentId, level) values('26300','黔西南','24','2')");
                db.execSQL(
                        "insert into region (id, name, parentId, level) values('26400','毕节地区','24','2')");
                db.execSQL(
                        "insert into region (id, name, parentId, level) values('26500','黔东南','24','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('26600','黔南','24','2')");
                // Ids 26700 to 28200 have parent 25. Id 26700 later parents level-3 rows 33500000
                // to 33900000.
                db.execSQL("insert into region (id, name, parentId, level) values('26700','昆明','25','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('26800','曲靖','25','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('26900','玉溪','25','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('27000','保山','25','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('27100','昭通','25','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('27200','楚雄州','25','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('27300','红河','25','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('27400','文山州','25','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('27500','思茅','25','2')");
                db.execSQL(
                        "insert into region (id, name, parentId, level) values('27600','西双版纳','25','2')");
                db.execSQL(
                        "insert into region (id, name, parentId, level) values('27700','大理州','25','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('27800','德宏','25','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('27900','丽江','25','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('28000','怒江','25','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('28100','迪庆','25','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('28200','临沧','25','2')");
                // Ids 28300 to 28900 have parent 26. None of these level-2 rows receives level-3
                // children in this seed.
                db.execSQL("insert into region (id, name, parentId, level) values('28300','拉萨','26','2')");
                db.execSQL(
                        "insert into region (id, name, parentId, level) values('28400','昌都地区','26','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('28500','山南','26','2')");
                db.execSQL(
                        "insert into region (id, name, parentId, level) values('28600','日喀则地区','26','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('28700','那曲','26','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('28800','阿里','26','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('28900','林芝地区','26','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('29000','铜川','27','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('29100','宝鸡','27','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('29200','咸阳','27','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('29300','渭南','27','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('29400','延安','27','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('29500','汉中','27','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('29600','榆林','27','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('29700','安康','27','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('29800','商洛','27','2')");
                // Ids 29900 to 31200 have parent 28. Id 29900 later parents level-3 rows 42700000
                // to 43200000.
                db.execSQL("insert into region (id, name, parentId, level) values('29900','兰州','28','2')");
                db.execSQL(
                        "insert into region (id, name, parentId, level) values('30000','嘉峪关','28','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('30100','金昌','28','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('30200','白银','28','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('30300','天水','28','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('30400','武威','28','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('30500','张掖','28','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('30600','平凉','28','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('30700','酒泉','28','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('30800','庆阳','28','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('30900','定西','28','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('31000','陇南','28','2')");
                db.execSQL(
                        "insert into region (id, name, parentId, level) values('31100','临夏州','28','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('31200','甘南','28','2')");
                // Ids 31300 to 32000 have parent 29, but 31700 is skipped. Id 31300 later parents
                // level-3 rows 47700000 to 48100000.
                db.execSQL("insert into region (id, name, parentId, level) values('31300','西宁','29','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('31400','海东','29','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('31500','海北','29','2')");
                db.execSQL(
                        "insert into region (id, name, parentId, level) values('31600','黄南州','29','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('31800','果洛','29','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('31900','玉树','29','2')");
                db.execSQL(
                        "insert into region (id, name, parentId, level) values('32000','海西州','29','2')");
                // Ids 32100 to 32400 have parent 30. Level-1 id 30 gains a fifth level-2 child at
                // 35100 further down.
                db.execSQL("insert into region (id, name, parentId, level) values('32100','银川','30','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('32200','石嘴山','30','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('32300','吴忠','30','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('32400','固原','30','2')");
                // Ids 32500 to 33900 have parent 31. Id 32500 later parents 48200000 to 48500000
                // and, separately, 53400000.
                db.execSQL(
                        "insert into region (id, name, parentId, level) values('32500','乌鲁木齐','31','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('32600','克拉玛依','31','2')");
                db.execSQL(
                        "insert into region (id, name, parentId, level) values('32700','吐鲁番地区','31','2')");
                db.execSQL(
                        "insert into region (id, name, parentId, level) values('32800','哈密地区','31','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('32900','昌吉州','31','2')");
                db.execSQL(
                        "insert into region (id, name, parentId, level) values('33000','博尔塔拉','31','2')");
                db.execSQL(
                        "insert into region (id, name, parentId, level) values('33100','巴音郭楞','31','2')");
                db.execSQL(
                        "insert into region (id, name, parentId, level) values('33200','阿克苏地区','31','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('33300','克孜勒苏','31','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('33400','喀什地区','31','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('33500','和田地区','31','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('33600','伊犁','31','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('33700','塔城地区','31','2')");
                db.execSQL(
                        "insert into region (id, name, parentId, level) values('33800','阿勒泰地区','31','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('33900','石河子','31','2')");
                // Level-2 rows 34000, 34100 and 34200 all carry parentId 32.
                db.execSQL("insert into region (id, name, parentId, level) values('34000','台湾','32','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('34100','香港','32','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('34200','澳门','32','2')");
                // Id 34400 is appended after the main run but belongs to parent 18, whose other
                // children are 19200 to 20400. It is the parent of level-3 rows 29900000 to
                // 30400000 inserted further down.
                db.execSQL("insert into region (id, name, parentId, level) values('34400','长沙','18','2')");
                // From here to the end of level 2, single rows are appended to earlier parents
                // (21, 31, 30, 29, 7, 5, 23) with rising ids. This shows again that insert order
                // does not group rows by parent.
                db.execSQL("insert into region (id, name, parentId, level) values('34500','三亚','21','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('34600','北屯','31','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('35100','中卫','30','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('35300','格尔木市','29','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('35400','奎屯市','31','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('35500','库尔勒市','31','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('35800','儋州','21','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('36100','延吉市','7','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('36200','珲春市','7','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('36300','梅河口市','7','2')");
                db.execSQL(
                        "insert into region (id, name, parentId, level) values('36700','锡林浩特市','5','2')");
                db.execSQL("insert into region (id, name, parentId, level) values('36800','乌兰浩特市','5','2')");
                // Id 38200 is the highest level-2 id, still far below the first level-3 id of
                // 100000, which keeps the level ranges disjoint.
                db.execSQL("insert into region (id, name, parentId, level) values('38200','西昌市','23','2')");
                // 上海
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('100000','卢湾区','100','3')");
                // The level-3 rows begin just above with 100000. Ids step by 100000, and each
                // parentId names a level-2 row: here 100, which belongs to the '上海' branch. Parent
                // 100 ends up with thirteen children, 100000 to 1300000.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('200000','徐汇区','100','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('300000','静安区','100','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('400000','长宁区','100','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('500000','浦东新区','100','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('600000','黄浦区','100','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('700000','普陀区','100','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('800000','闸北区','100','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('900000','虹口区','100','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('1000000','杨浦区','100','3')");
                // '近郊' recurs as a child of many level-2 rows (100, 200, 400, 800 and more). A
                // name-only lookup at level 3 is therefore ambiguous, and the parentId must be
                // part of the key.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('1100000','近郊','100','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('1200000','闵行区','100','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('1300000','宝山区','100','3')");
                // 北京
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('1400000','朝阳区','200','3')");
                // The children of 200 begin with 1400000, inserted just above. They continue to
                // 2100000 and later include 32800000, for nine level-3 rows under that parent.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('1500000','东城区','200','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('1600000','西城区','200','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('1700000','海淀区','200','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('1800000','宣武区','200','3')");
                db.execSQL(
                        "insert into region (id, name, " + "parentId, level) values('1900000','崇文区','200','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('2000000','丰台区','200','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('2100000','近郊','200','3')");
                // Parent 400 starts here at 2200000. Id 2300000 is skipped, so its children are
                // 2200000 and 2400000 to 2800000, plus 62100000 appended at the very end of the
                // seed.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('2200000','天河区','400','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('2400000','越秀区','400','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('2500000','海珠区','400','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('2600000','荔湾区','400','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('2700000','白云区','400','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('2800000','近郊','400','3')");
                // Ids 2900000 to 3400000 give parent 700 six level-3 children.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('2900000','福田区','700','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('3000000','罗湖区','700','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('3100000','南山区','700','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('3200000','盐田区','700','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('3300000','宝安区','700','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('3400000','龙岗区','700','3')");
                // Parent 800 gets 3500000 to 3900000 and then 4100000; 4000000 is never used.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('3500000','锦江区','800','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('3600000','金牛区','800','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('3700000','青羊区','800','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('3800000','成华区','800','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('3900000','武侯区','800','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('4100000','近郊','800','3')");
                // Parent 900 gets 4200000 to 4800000 and then 5000000, skipping 4900000. '江北区'
                // here has the same name as 8200000 under 1100.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('4200000','渝中区','900','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('4300000','沙坪坝区','900','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('4400000','江北区','900','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('4500000','渝北区','900','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('4600000','南岸区','900','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('4700000','九龙坡区','900','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('4800000','大渡口区','900','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('5000000','近郊','900','3')");
                // Parent 1000 gets seven children, 5100000 to 5700000. '和平区' is reused for
                // 13000000 under 1800.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('5100000','和平区','1000','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('5200000','南开区','1000','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('5300000','河西区','1000','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('5400000','河东区','1000','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('5500000','河北区','1000','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('5600000','红桥区','1000','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('5700000','近郊','1000','3')");
                // Parent 300 gets 5800000 to 6400000, seven rows, all contiguous.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('5800000','上城区','300','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('5900000','下城区','300','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('6000000','拱墅区','300','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('6100000','江干区','300','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('6200000','西湖区','300','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('6300000','滨江区','300','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('6400000','近郊','300','3')");
                // Parent 500 gets 6500000 to 7100000; 61900000 is appended near the end. Its '近郊'
                // row, 7000000, is not the last child inserted for it, so code must not treat
                // insert order as display order.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('6500000','鼓楼区','500','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('6600000','玄武区','500','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('6700000','建邺区','500','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('6800000','白下区','500','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('6900000','秦淮区','500','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('7000000','近郊','500','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('7100000','下关区','500','3')");
                // Parent 600 gets eight children, 7200000 to 7900000.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('7200000','平江区','600','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('7300000','金阊区','600','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('7400000','吴中区','600','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('7500000','工业园区','600','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('7600000','高新区','600','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('7700000','相城区','600','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('7800000','近郊','600','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('7900000','沧浪区','600','3')");
                // Parent 1100 gets 8000000 to 8400000; 41700000 is appended later, giving six
                // rows.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('8000000','海曙区','1100','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('8100000','江东区','1100','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('8200000','江北区','1100','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('8300000','鄞州区','1100','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('8400000','近郊','1100','3')");
                // Parent 1200 gets five children, 8500000 to 8900000.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('8500000','维扬区','1200','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('8600000','广陵区','1200','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('8700000','邗江区','1200','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('8800000','开发区','1200','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('8900000','近郊','1200','3')");
                // Parent 1300 gets eight children, 9000000 to 9700000.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('9000000','锡山区','1300','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('9100000','惠山区','1300','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('9200000','滨湖区','1300','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('9300000','崇安区','1300','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('9400000','南长区','1300','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('9500000','北塘区','1300','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('9600000','新区','1300','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('9700000','近郊','1300','3')");
                // Parent 1400 gets 9800000 to 10100000 and 10300000; 10200000 is never used. '鼓楼区'
                // also appears at 6500000 under 500.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('9800000','鼓楼区','1400','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('9900000','晋安区','1400','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('10000000','台江区','1400','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('10100000','仓山区','1400','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('10300000','近郊','1400','3')");
                // Parent 1500 gets six children, 10400000 to 10900000.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('10400000','思明区','1500','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('10500000','湖里区','1500','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('10600000','集美区','1500','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('10700000','海沧区','1500','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('10800000','同安区','1500','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('10900000','翔安区','1500','3')");
                // Parent 1600 gets 11000000 to 11600000 here, and 36500000 and 38300000 further
                // down, for nine rows.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('11000000','江岸区','1600','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('11100000','武昌区','1600','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('11200000','江汉区','1600','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('11300000','硚口区','1600','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('11400000','汉阳区','1600','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('11500000','青山区','1600','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('11600000','洪山区','1600','3')");
                // The ids jump from 11600000 to 12300000, so 11700000 to 12200000 are never used.
                // Parent 1700 gets 12300000 to 12900000 and later 46700000.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('12300000','碑林区','1700','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('12400000','新城区','1700','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('12500000','莲湖区','1700','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('12600000','雁塔区','1700','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('12700000','未央区','1700','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('12800000','近郊','1700','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('12900000','高新区','1700','3')");
                // Parent 1800 gets seven children, 13000000 to 13600000.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('13000000','和平区','1800','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('13100000','沈河区','1800','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('13200000','铁西区','1800','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('13300000','大东区','1800','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('13400000','皇姑区','1800','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('13500000','于洪区','1800','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('13600000','近郊','1800','3')");
                // Parent 1900 gets 13700000 to 14000000 and then 14300000; 14100000 and 14200000
                // are skipped.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('13700000','西岗区','1900','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('13800000','中山区','1900','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('13900000','沙河口区','1900','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('14000000','甘井子区','1900','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('14300000','近郊','1900','3')");
                // Parent 2100 gets seven children, 14400000 to 15000000.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('14400000','市南区','2100','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('14500000','市北区','2100','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('14600000','四方区','2100','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('14700000','李沧区','2100','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('14800000','崂山区','2100','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('14900000','开发区','2100','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('15000000','近郊','2100','3')");
                // Parent 2200 gets seven children, 15100000 to 15700000. The next level-3 id jumps
                // to 29900000.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('15100000','历下区','2200','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('15200000','市中区','2200','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('15300000','槐荫区','2200','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('15400000','天桥区','2200','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('15500000','历城区','2200','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('15600000','长清区','2200','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('15700000','近郊','2200','3')");
                // Parent 34400 is the level-2 row appended late in that list, and its parent is
                // level-1 id 18. Its children, 29900000 to 30400000, show that a level-3 parentId
                // can be any level-2 id, not only the small ones from the start of the list.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('29900000','芙蓉区','34400','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('30000000','开福区','34400','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('30100000','天心区','34400','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('30200000','雨花区','34400','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('30300000','岳麓区','34400','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('30400000','近郊','34400','3')");
                // Parent 7000 gets 30600000 to 31100000 and 31300000 here; four more children,
                // 61200000 to 61500000, come at the end.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('30600000','朝阳区','7000','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('30700000','南关区','7000','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('30800000','宽城区','7000','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('30900000','二道区','7000','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('31000000','绿园区','7000','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('31100000','双阳区','7000','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('31300000','近郊','7000','3')");
                // Parent 20600 gets three children: 31600000, 31700000 and 31800000.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('31600000','香洲区','20600','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('31700000','斗门区','20600','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('31800000','金湾区','20600','3')");
                // Parent 16000 gets seven children, 32000000 to 32600000.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('32000000','中原区','16000','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('32100000','金水区','16000','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('32200000','二七区','16000','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('32300000','管城区','16000','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('32400000','惠济区','16000','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('32500000','上街区','16000','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('32600000','近郊','16000','3')");
                // A single extra child, 32800000, is added to parent 200, well after that parent's
                // main block.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('32800000','石景山区','200','3')");
                // Parent 13400 gets six children, 32900000 to 33400000.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('32900000','东湖区','13400','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('33000000','西湖区','13400','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('33100000','青云谱区','13400','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('33200000','湾里区','13400','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('33300000','青山湖区','13400','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('33400000','近郊','13400','3')");
                // Parent 26700 gets five children, 33500000 to 33900000.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('33500000','盘龙区','26700','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('33600000','五华区','26700','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('33700000','官渡区','26700','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('33800000','西山区','26700','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('33900000','近郊','26700','3')");
                // Parent 20800 gets five children, 34000000 to 34400000. Id 34400000 is a level-3
                // row and is distinct from level-2 id 34400.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('34000000','禅城区','20800','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('34100000','顺德区','20800','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('34200000','南海区','20800','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('34300000','高明区','20800','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('34400000','三水区','20800','3')");
                // Parent 7900 gets 34500000 to 34800000 and then 35000000 to 35300000, skipping
                // 34900000.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('34500000','道里区','7900','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('34600000','道外区','7900','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('34700000','南岗区','7900','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('34800000','香坊区','7900','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('35000000','平房区','7900','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('35100000','松北区','7900','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('35200000','呼兰区','7900','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('35300000','近郊','7900','3')");
                // Parent 11000 gets five children, 35400000 to 35800000.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('35400000','瑶海区','11000','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('35500000','庐阳区','11000','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('35600000','蜀山区','11000','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('35700000','包河区','11000','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('35800000','近郊','11000','3')");
                // Two more children for parent 1600, 36500000 and 38300000, follow here, far from
                // its block at 11000000.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('36500000','近郊','1600','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('38300000','东西湖区','1600','3')");
                // One more child for parent 1100: 41700000.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('41700000','北仑区','1100','3')");
                // Parent 3500 gets seven children, 42000000 to 42600000.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('42000000','迎泽区','3500','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('42100000','杏花岭区','3500','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('42200000','万柏林区','3500','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('42300000','小店区','3500','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('42400000','尖草坪区','3500','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('42500000','晋源区','3500','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('42600000','近郊','3500','3')");
                // Parent 29900 gets six children, 42700000 to 43200000.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('42700000','城关区','29900','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('42800000','安宁区','29900','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('42900000','西固区','29900','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('43000000','七里河区','29900','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('43100000','红古区','29900','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('43200000','近郊','29900','3')");
                // Parent 21900 gets the largest single block: seventeen contiguous children,
                // 43300000 to 44900000.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('43300000','莞城区','21900','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('43400000','东城区','21900','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('43500000','南城区','21900','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('43600000','万江区','21900','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('43700000','虎门镇','21900','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('43800000','厚街镇','21900','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('43900000','长安镇','21900','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('44000000','大岭山镇','21900','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('44100000','常平镇','21900','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('44200000','大朗镇','21900','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('44300000','樟木头镇','21900','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('44400000','清溪镇','21900','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('44500000','塘厦镇','21900','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('44600000','石碣镇','21900','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('44700000','石龙镇','21900','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('44800000','中堂镇','21900','3')");
                // '其他' closes the 21900 block. Unlike the other parents, this one has no '近郊'
                // child.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('44900000','其他','21900','3')");
                // One more child for parent 1700: 46700000, named '长安区'. The same name is reused
                // at 50700000 under 2400.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('46700000','长安区','1700','3')");
                // Parent 31300 gets five children, 47700000 to 48100000.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('47700000','城东区','31300','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('47800000','城中区','31300','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('47900000','城西区','31300','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('48000000','城北区','31300','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('48100000','近郊','31300','3')");
                // Parent 32500 gets four children here, 48200000 to 48500000, and its '近郊' arrives
                // later as 53400000.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('48200000','天山区','32500','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('48300000','沙依巴克区','32500','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('48400000','新市区','32500','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('48500000','水磨沟区','32500','3')");
                // Parent 22400 gets 49000000 to 49300000 and 49600000; 49400000 and 49500000 are
                // skipped.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('49000000','兴宁区','22400','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('49100000','青秀区','22400','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('49200000','江南区','22400','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('49300000','西乡塘区','22400','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('49600000','近郊','22400','3')");
                // Parent 25800 gets seven children, 49700000 to 50300000.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('49700000','云岩区','25800','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('49800000','南明区','25800','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('49900000','小河区','25800','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('50000000','花溪区','25800','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('50100000','乌当区','25800','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('50200000','白云区','25800','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('50300000','近郊','25800','3')");
                // Parent 2400 gets 50400000 to 50800000 and then 51000000; 50900000 is skipped.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('50400000','新华区','2400','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('50500000','桥西区','2400','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('50600000','桥东区','2400','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('50700000','长安区','2400','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('50800000','裕华区','2400','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('51000000','近郊','2400','3')");
                // Parent 4600 gets 51900000, 52000000, 52100000 and 52500000 here.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('51900000','新城区','4600','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('52000000','玉泉区','4600','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('52100000','赛罕区','4600','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('52500000','近郊','4600','3')");
                // 53300000 is inserted after the '近郊' child of 4600, which again shows that the
                // catch-all row is not always inserted last.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('53300000','回民区','4600','3')");
                // The '近郊' child of parent 32500 is added here, separately from that parent's
                // block at 48200000.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('53400000','近郊','32500','3')");
                // Four more children for parent 7000, 61200000 to 61500000, bring its total to
                // eleven.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('61200000','高新区','7000','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('61300000','经济开发区','7000','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('61400000','净月开发区','7000','3')");
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('61500000','汽车开发区','7000','3')");
                // One more child for parent 500: 61900000.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('61900000','江宁区','500','3')");
                // The last region insert adds 62100000 under parent 400. Ids run up to 62100000,
                // and every id fits easily in SQLite's 64-bit INTEGER.
                db.execSQL("insert into region (id, name, parentId, level) "
                        + "values('62100000','番禺区','400','3')");
                // Reached only if every region insert succeeded. It marks the nested transaction
                // clean so the region rows commit together with the outer onCreate transaction.
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                // As in the category block, only SQLException is caught and its stack trace
                // printed. onCreate then returns normally instead of propagating the error.
                e.printStackTrace();
            } finally {
                // Ends the nested transaction on every path. Without setTransactionSuccessful,
                // this ending causes the outer transaction to roll back.
                db.endTransaction();
            }
            // The same Editor pattern as the category block, applied here to the region key.
            SharedPreferences.Editor editor = insertRegionSp.edit();
            // Once this key is false, no later onCreate run repeats the region inserts, even if
            // the database is created again.
            editor.putBoolean("need_insert_region", false);
            // A synchronous write whose boolean result is not checked. It completes before
            // onCreate returns and the framework commits the outer transaction.
            editor.commit();
        }
    }

    /**
     * The body is empty, so raising the version passed to super leaves an existing file's tables
     * and rows exactly as they are. Any schema change for installed databases would need
     * statements added here. onCreate runs only for a new file. Lowering the version instead
     * reaches the inherited onDowngrade, which throws by default.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase SQLitDb, int pre, int now) {}
}
