/*
 * Opens the app's SQLite database mydb at schema version 2, creating its tables on first use and
 * adjusting them on upgrade. onCreate builds the favorite, tels, blacknumber, call_log, suggest,
 * operalog and error_log tables, then seeds call_show; onUpgrade only runs that seeding and makes
 * sure error_log exists. The call_show rows form a fixed catalogue of thirty pictures in six
 * categories, each with a title, an image file name and a message.
 */
package com.talbenia.contact.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class LogDatabaseHelper extends SQLiteOpenHelper
{
	public LogDatabaseHelper(Context context)
	{
		// SQLiteOpenHelper compares the stored version with 2: a new file runs onCreate, an older
		// one runs onUpgrade, so a schema change needs this number raised and onUpgrade extended.
		super(context, "mydb", null, 2);
	}

	@Override
	public final void onCreate(SQLiteDatabase db)
	{
		// Coordinates are stored as varchar like every other favorite column; tels repeats shop_id
		// without a unique constraint, so one shop can have several tel rows.
		db.execSQL("create table if not exists favorite(favorite_id integer primary key autoincrement, shop_id varchar(20),shop_name varchar(50),city varchar(20),area varchar(20), first_sort varchar(20),second_sort varchar(20),website varchar(20),address varchar(100), latitude varchar(50),longitude varchar(50));");
		db.execSQL("create table if not exists tels(_id integer primary key autoincrement,shop_id varchar(20),tel varchar(20));");
		// blacknumber, suggest and operalog are created without IF NOT EXISTS, so this method
		// relies on the empty database that SQLiteOpenHelper hands to onCreate.
		db.execSQL("create table blacknumber(_id integer primary key autoincrement, number varchar,name varchar)");
		db.execSQL("CREATE TABLE IF NOT EXISTS call_log (id INTEGER PRIMARY KEY AUTOINCREMENT,phone VARCHAR,type INTEGER,date VARCHAR,duration VARCHAR)");

		db.execSQL("create table suggest(_id integer primary key autoincrement,suggest varchar,feedback varchar)");

		db.execSQL("create table operalog(_id integer primary key autoincrement,date integer,code varchar,times integer)");
		// The same error_log statement appears in onUpgrade; both copies must change together when
		// its columns change.
		db.execSQL("CREATE TABLE IF NOT EXISTS error_log(id INTEGER PRIMARY KEY AUTOINCREMENT,error_date BIGINT,soft_version VARCHAR, channel VARCHAR,phone_type VARCHAR,os_version VARCHAR,error_log VARCHAR )");

		// Seeding runs inside the transaction SQLiteOpenHelper opens around onCreate, so a failing
		// statement rolls back the whole schema rather than leaving it half built.
		LogDatabaseHelper.seedCallShowTable(db);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// oldVersion is never checked, so every upgrade takes this same path, and the call_show
		// inserts run again on each upgrade.
		LogDatabaseHelper.seedCallShowTable(db);
		db.execSQL("CREATE TABLE IF NOT EXISTS error_log(id INTEGER PRIMARY KEY AUTOINCREMENT,error_date BIGINT,soft_version VARCHAR, channel VARCHAR,phone_type VARCHAR,os_version VARCHAR,error_log VARCHAR )");
	}

	/**
	 * Creates call_show if absent and inserts thirty rows: type_id 1 to 6 with five pictures each,
	 * named call_show_<type>_<n>.jpg, all with the same number value.
	 */
	private static void seedCallShowTable(SQLiteDatabase db)
	{
		// number has integer affinity, so SQLite stores the quoted digit strings from the inserts
		// as integers when they fit in 64 bits.
		db.execSQL("CREATE TABLE IF NOT EXISTS call_show(_id integer primary key autoincrement,type_id integer,type_title varchar,number integer,pic_name varchar,pic_title varchar,pic_message varchar,is_choose integer)");
		// The five type 1 rows are inserted with is_choose 1; the other twenty-five rows start at
		// 0.
		db.execSQL("insert into call_show(type_id,type_title,number,pic_name,pic_title,pic_message,is_choose) values(1,'清凉美女','106550000000000000','call_show_1_1.jpg','清凉仲夏','更多清凉美女：http://gallery.example/tupian/',1)");
		db.execSQL("insert into call_show(type_id,type_title,number,pic_name,pic_title,pic_message,is_choose) values(1,'清凉美女','106550000000000000','call_show_1_2.jpg','沙滩之旅','更多清凉美女：http://gallery.example/tupian/',1)");
		db.execSQL("insert into call_show(type_id,type_title,number,pic_name,pic_title,pic_message,is_choose) values(1,'清凉美女','106550000000000000','call_show_1_3.jpg','丝丝迷人','更多清凉美女：http://gallery.example/tupian/',1)");
		db.execSQL("insert into call_show(type_id,type_title,number,pic_name,pic_title,pic_message,is_choose) values(1,'清凉美女','106550000000000000','call_show_1_4.jpg','夏日魅惑','更多清凉美女：http://gallery.example/tupian/',1)");
		db.execSQL("insert into call_show(type_id,type_title,number,pic_name,pic_title,pic_message,is_choose) values(1,'清凉美女','106550000000000000','call_show_1_5.jpg','妖媚阳光','更多清凉美女：http://gallery.example/tupian/',1)");
		// Each later category repeats the pattern: type_title, number and pic_message stay the
		// same within its five rows, and only pic_name and pic_title vary.
		db.execSQL("insert into call_show(type_id,type_title,number,pic_name,pic_title,pic_message,is_choose) values(2,'动漫搞笑','106550000000000000','call_show_2_1.jpg','(⊙_⊙)！喵','更多搞笑动漫：http://comics.example/',0)");
		db.execSQL("insert into call_show(type_id,type_title,number,pic_name,pic_title,pic_message,is_choose) values(2,'动漫搞笑','106550000000000000','call_show_2_2.jpg','呆熊宝贝','更多搞笑动漫：http://comics.example/',0)");
		db.execSQL("insert into call_show(type_id,type_title,number,pic_name,pic_title,pic_message,is_choose) values(2,'动漫搞笑','106550000000000000','call_show_2_3.jpg','蜡笔小新','更多搞笑动漫：http://comics.example/',0)");
		db.execSQL("insert into call_show(type_id,type_title,number,pic_name,pic_title,pic_message,is_choose) values(2,'动漫搞笑','106550000000000000','call_show_2_4.jpg','凉宫春日','更多搞笑动漫：http://comics.example/',0)");
		db.execSQL("insert into call_show(type_id,type_title,number,pic_name,pic_title,pic_message,is_choose) values(2,'动漫搞笑','106550000000000000','call_show_2_5.jpg','推到压之','更多搞笑动漫：http://comics.example/',0)");
		db.execSQL("insert into call_show(type_id,type_title,number,pic_name,pic_title,pic_message,is_choose) values(3,'节日祝福','106550000000000000','call_show_3_1.jpg','吃元宵咯','获取更多精彩节日短彩信：http://greetings.example/',0)");
		db.execSQL("insert into call_show(type_id,type_title,number,pic_name,pic_title,pic_message,is_choose) values(3,'节日祝福','106550000000000000','call_show_3_2.jpg','吉祥灯笼','获取更多精彩节日短彩信：http://greetings.example/',0)");
		db.execSQL("insert into call_show(type_id,type_title,number,pic_name,pic_title,pic_message,is_choose) values(3,'节日祝福','106550000000000000','call_show_3_3.jpg','生日快乐','获取更多精彩节日短彩信：http://greetings.example/',0)");
		db.execSQL("insert into call_show(type_id,type_title,number,pic_name,pic_title,pic_message,is_choose) values(3,'节日祝福','106550000000000000','call_show_3_4.jpg','中秋快乐','获取更多精彩节日短彩信：http://greetings.example/',0)");
		db.execSQL("insert into call_show(type_id,type_title,number,pic_name,pic_title,pic_message,is_choose) values(3,'节日祝福','106550000000000000','call_show_3_5.jpg','最爱母亲','获取更多精彩节日短彩信：http://greetings.example/',0)");
		db.execSQL("insert into call_show(type_id,type_title,number,pic_name,pic_title,pic_message,is_choose) values(4,'健康生活','106550000000000000','call_show_4_1.jpg','绿色健康','更多健康生活：http://living.example/',0)");
		db.execSQL("insert into call_show(type_id,type_title,number,pic_name,pic_title,pic_message,is_choose) values(4,'健康生活','106550000000000000','call_show_4_2.jpg','美食诱惑','更多健康生活：http://living.example/',0)");
		db.execSQL("insert into call_show(type_id,type_title,number,pic_name,pic_title,pic_message,is_choose) values(4,'健康生活','106550000000000000','call_show_4_3.jpg','品味生活','更多健康生活：http://living.example/',0)");
		db.execSQL("insert into call_show(type_id,type_title,number,pic_name,pic_title,pic_message,is_choose) values(4,'健康生活','106550000000000000','call_show_4_4.jpg','水润蔬果','更多健康生活：http://living.example/',0)");
		db.execSQL("insert into call_show(type_id,type_title,number,pic_name,pic_title,pic_message,is_choose) values(4,'健康生活','106550000000000000','call_show_4_5.jpg','五味俱全','更多健康生活：http://living.example/',0)");
		db.execSQL("insert into call_show(type_id,type_title,number,pic_name,pic_title,pic_message,is_choose) values(5,'体坛资讯','106550000000000000','call_show_5_1.jpg','C罗携女友海滩嬉戏','更多体育新闻：http://news.example/sports/',0)");
		db.execSQL("insert into call_show(type_id,type_title,number,pic_name,pic_title,pic_message,is_choose) values(5,'体坛资讯','106550000000000000','call_show_5_2.jpg','恒大3-2国安-广州攻击群全面开花','更多体育新闻：http://news.example/sports/',0)");
		db.execSQL("insert into call_show(type_id,type_title,number,pic_name,pic_title,pic_message,is_choose) values(5,'体坛资讯','106550000000000000','call_show_5_3.jpg','科比纳什相逢一笑泯恩仇！','更多体育新闻：http://news.example/sports/',0)");
		db.execSQL("insert into call_show(type_id,type_title,number,pic_name,pic_title,pic_message,is_choose) values(5,'体坛资讯','106550000000000000','call_show_5_4.jpg','女篮奥运热身','更多体育新闻：http://news.example/sports/',0)");
		db.execSQL("insert into call_show(type_id,type_title,number,pic_name,pic_title,pic_message,is_choose) values(5,'体坛资讯','106550000000000000','call_show_5_5.jpg','温网-费德完胜晋级四强','更多体育新闻：http://news.example/sports/',0)");
		db.execSQL("insert into call_show(type_id,type_title,number,pic_name,pic_title,pic_message,is_choose) values(6,'娱乐新闻','106550000000000000','call_show_6_1.jpg','画皮2人妖情未了','更多娱乐新闻：http://news.example/yule/',0)");
		db.execSQL("insert into call_show(type_id,type_title,number,pic_name,pic_title,pic_message,is_choose) values(6,'娱乐新闻','106550000000000000','call_show_6_2.jpg','全智贤婚后最新写真曝光！气质迷人','更多娱乐新闻：http://news.example/yule/',0)");
		db.execSQL("insert into call_show(type_id,type_title,number,pic_name,pic_title,pic_message,is_choose) values(6,'娱乐新闻','106550000000000000','call_show_6_3.jpg','吴克群新曲海报曝光-嫩模傍身','更多娱乐新闻：http://news.example/yule/',0)");
		db.execSQL("insert into call_show(type_id,type_title,number,pic_name,pic_title,pic_message,is_choose) values(6,'娱乐新闻','106550000000000000','call_show_6_4.jpg','性感女郎杰西卡-简-克莱门蒙特度假','更多娱乐新闻：http://news.example/yule/',0)");
		// Statement order fixes the autoincrement _id values, 1 to 30 on a new table, so
		// reordering these lines changes which _id each picture gets.
		db.execSQL("insert into call_show(type_id,type_title,number,pic_name,pic_title,pic_message,is_choose) values(6,'娱乐新闻','106550000000000000','call_show_6_5.jpg','伊丽莎白-洛艾萨完美曲线','更多娱乐新闻：http://news.example/yule/',0)");

	}
}
