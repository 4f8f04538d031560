/*
 * Builds and seeds a local SQLCipher game database: the helper's own create and upgrade hooks
 * create no tables, so the schema comes from userDataCreate, which unitDataSet calls after
 * userDataDrop. unitDataSet then fills the fresh tables with starting rows inside one transaction:
 * a player record, empty party slots and names, party status slots, 50 random discharge values, a
 * 9×9 map grid and 30 object slots. Every positional INSERT in unitDataSet depends on the column
 * order declared in userDataCreate, so the two methods must be changed together.
 */
package ae.dornerix.gyokureikyu;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import java.util.Random;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Passes a null cursor factory to the SQLCipher helper, which opens the file named by DB_NAME at
 * version DB_VERSION.
 */
public class Database extends SQLiteOpenHelper {

    //DEBUG
    private final boolean	DEBUG_LOG_FLG	= true;

    //定数宣言
    private final int	INITIAL_AP		= 500;
    /**
     * INITIAL_AP, MAX_AP and INITIAL_MONEY become the starting user_ap, user_max_ap and user_money
     * of the player row.
     */
    private final int	MAX_AP			= 5000;
    private final int	INITIAL_MONEY	= 10000;


    //データ宣言
    private final int	OBJ_MAX	= 30;		//フィールドオブジェクトの数


    //====================
    //データベース定数
    //====================
    //データベース名
    private static final String DB_NAME = "gyokureikyu.db";
    //データベースバージョン
    private static final int DB_VERSION = 1;


    /**
     * Opening an existing file whose stored version is lower than DB_VERSION makes the helper call
     * onUpgrade.
     */
    public Database(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Creates nothing, so a new database file has no tables until unitDataSet runs.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Delegates to the empty onCreate, so an upgrade changes no tables and keeps existing
        // data.
        onCreate(db);
    }

    //ゲームデータの初期化
    public boolean unitDataSet(SQLiteDatabase db){
        // Wipes and rebuilds all game tables, then seeds starting data; the drop and create run
        // outside the transaction, so a later SQLException rolls back only the seeding and leaves
        // empty tables.
        String	sql;	//SQL文
        Random rand = new Random();

        if (DEBUG_LOG_FLG) Log.d("Debug", "Database_unitDataSet_start");

        // Dropping first means CREATE TABLE IF NOT EXISTS always builds the current column layout
        // rather than keeping an older table.
        userDataDrop(db);
        userDataCreate(db);

        //データの更新開始
        db.beginTransaction();

        // Only SQLException is caught here; any other runtime exception still reaches finally,
        // which ends the transaction without committing.
        try{
            //user_t
            String buf;
            int		count;
            String[]	col = {"user_id"};
            String[]	args = {"1"};

            buf = "user_id" + " = ?";
            // The query asks only whether a row with user_id 1 exists; because user_t was just
            // recreated, it starts empty.
            Cursor cursor = db.query("user_t",col,buf,args,null,null,null);
            cursor.moveToFirst();
            // getCount gives the number of matching rows whether or not moveToFirst found a row.
            count = cursor.getCount();
            cursor.close();
            //データが未登録なら初期値を登録
            if(count == 0) {
                //初期値の登録
                String i[] = new String[26];

                //データ入力
                i[0] = "0";							//UserDataのidは常に0
                // These three values are wrapped in quotes below, so they are stored as the
                // four-letter text null rather than SQL NULL.
                i[1] = "null";						//ユーザーコード
                i[2] = "null";						//パスワード
                i[3] = "null";						//ユーザーネーム
                // i[13] fills user_review_flg and i[14] through i[22] fill user_etc_1 to
                // user_etc_9, so user_etc_1 starts at 1 and the rest at 0.
                i[4] = String.valueOf(INITIAL_MONEY);
                i[5] = String.valueOf(INITIAL_AP);
                i[6] = String.valueOf(MAX_AP);
                i[7] = "2";							//難易度
                i[8] = "0";							//クエストID
                i[9] = "1";							//クエストフロア
                i[10] = "1";						//クエスト状況
                i[11] = "なし";						//最終ログイン日
                i[12] = "0";						//コレクションボーナス
                i[13] = "0";
                i[14] = "1";
                i[15] = "0";
                i[16] = "0";
                i[17] = "0";
                i[18] ="0";
                i[19] = "0";
                i[20] = "0";
                i[21] = "0";
                i[22] = "0";
                i[23] = "0";						//デモ再生番号
                i[24] = "0";						//通算ログイン回数
                i[25] = "2";						//キャラクターアイコン

                // VALUES has no column list, so the 26 entries must match the 26 columns of user_t
                // in order; text columns (code, password, name, last login) get quotes and the
                // rest are inserted as bare numbers.
                sql = "INSERT INTO user_t VALUES (" +
                        i[0] + ", " +
                        "'" + i[1] + "', " +
                        "'" + i[2] + "', " +
                        "'" + i[3] + "', " +
                        i[4] + ", " +
                        i[5] + ", " +
                        i[6] + ", " +
                        i[7] + ", " +
                        i[8] + ", " +
                        i[9] + ", " +
                        i[10] + ", " +
                        "'" + i[11] + "', " +
                        i[12] + ", " +
                        i[13] + ", " +
                        i[14] + ", " +
                        i[15] + ", " +
                        i[16] + ", " +
                        i[17] + ", " +
                        i[18] + ", " +
                        i[19] + ", " +
                        i[20] + ", " +
                        i[21] + ", " +
                        i[22] + ", " +
                        i[23] + ", " +
                        i[24] + ", " +	//通算ログイン回数
                        i[25] + ")";	//キャラクターアイコン

                if (DEBUG_LOG_FLG) Log.d("Debug",sql);

                db.execSQL(sql);
            }

            //user_party_t, user_party_name_t
            for (int i=1;i<7;i++){
                // Party numbers are i*10+k with i and k from 1 to 6, giving 11–16, 21–26 … 61–66;
                // e.g. i=2, k=3 gives party 23. There are 36 parties.
                for(int k=1;k<7;k++){
                    // Each party gets 8 slots, sort_no 1 to 8, all with unit 0 and no equipment,
                    // giving 288 rows in total.
                    for(int j=1;j<9;j++){
                        sql = "INSERT INTO user_party_t VALUES (" +
                                (i*10+k) + ", " +
                                j + ", " +
                                0 + ", " +
                                0 + ", " +
                                0 + ", " +
                                0 + ");";
                        db.execSQL(sql);
                    }
                    // One name row per party, e.g. party 23 is named パーティーNo.2-3; party_no is the
                    // primary key, so running this loop twice on the same table would fail.
                    sql = "INSERT INTO user_party_name_t VALUES (" +
                            (i*10+k) + ", " +
                            "'パーティーNo." + i + "-" + k + "');";
                    db.execSQL(sql);
                }
            }
            //user_party_status_t
            for(int j=1;j<9;j++){
                // Eight status rows, sort_no 1 to 8, matching the eight slots per party, with
                // unit, HP, SP and bad status all zero.
                sql = "INSERT INTO user_party_status_t VALUES (" +
                        j + ", " +
                        0 + ", " +
                        0 + ", " +
                        0 + ", " +
                        0 + ");";
                db.execSQL(sql);
            }
            //user_party_t
            for(int j=1;j<9;j++){
                // Adds a ninth party, number 0, with its own 8 empty slots; it gets no row in
                // user_party_name_t.
                sql = "INSERT INTO user_party_t VALUES (" +
                        0 + ", " +
                        j + ", " +
                        0 + ", " +
                        0 + ", " +
                        0 + ", " +
                        0 + ");";
                db.execSQL(sql);
            }

            //パーティー11の先頭にユニット1を設定
            sql = "UPDATE user_party_t SET " +
                    "user_unit_id" + "=" + 1 + " " +
                    "WHERE " + "party_no" + "=" + 11 + " AND " +
                    "sort_no" + "=" + 1;
            // Changes only the row party_no 11, sort_no 1 to unit 1, so the first slot of the
            // first party starts filled while every other slot holds 0.
            db.execSQL(sql);


            //user_discharge_t
            for(int i=1;i<=50;i++){
                int value;
                //値を単純に決める
                value = rand.nextInt(10000);
                sql = "INSERT INTO user_discharge_t VALUES (" +
                        i + ", " +
                        value + ");";
                db.execSQL(sql);
            }

            //dungeon_map_t
            for(int x=0;x<9;x++){
                for(int y=0;y<9;y++){
                    // Rows for x and y from 0 to 8 give 81 cells, each with map number 0 and
                    // disrupt 0.
                    sql = "INSERT INTO dungeon_map_t VALUES (" +
                            x + ", " +
                            y + ", " +
                            0 + ", " +
                            0 + ");";
                    db.execSQL(sql);
                }
            }

            //dungeon_object_t
            for(int i=0;i<OBJ_MAX;i++){
                // Object ids run from 0 to OBJ_MAX-1, i.e. 0 to 29, each at position (0,0) with
                // type and number 0.
                sql = "INSERT INTO dungeon_object_t VALUES (" +
                        i + ", " +
                        0 + ", " +
                        0 + ", " +
                        0 + ", " +
                        0 + ");";
                db.execSQL(sql);
            }

            // Reached only if every INSERT and the UPDATE succeeded; it marks the transaction so
            // endTransaction commits it.
            db.setTransactionSuccessful();
        }catch(SQLException e){
            // After a caught SQLException the transaction is not marked successful, so
            // endTransaction rolls back all seeded rows.
            e.printStackTrace();
        }finally{
            // Must run on every path to close the transaction opened by beginTransaction, whether
            // it commits or rolls back.
            db.endTransaction();
        }

        // Returns true even when seeding was rolled back after a caught SQLException.
        return	true;
    }

    //全データベース削除
    public void userDataDrop(SQLiteDatabase db){
        // Each DROP uses IF EXISTS, so the call succeeds on a new file and the tables can be
        // dropped in any order.
        String sql;

        sql = "DROP TABLE IF EXISTS user_t";
        db.execSQL(sql);

        sql = "DROP TABLE IF EXISTS user_unit_t";
        db.execSQL(sql);

        sql = "DROP TABLE IF EXISTS unit_skill_t";
        db.execSQL(sql);

        sql = "DROP TABLE IF EXISTS unit_learn_t";
        db.execSQL(sql);

        sql = "DROP TABLE IF EXISTS unit_collect_t";
        db.execSQL(sql);

        sql = "DROP TABLE IF EXISTS user_party_t";
        db.execSQL(sql);

        sql = "DROP TABLE IF EXISTS user_party_status_t";
        db.execSQL(sql);

        sql = "DROP TABLE IF EXISTS user_party_name_t";
        db.execSQL(sql);

        sql = "DROP TABLE IF EXISTS user_item_t";
        db.execSQL(sql);

        sql = "DROP TABLE IF EXISTS user_quest_t";
        db.execSQL(sql);

        sql = "DROP TABLE IF EXISTS user_battle_t";
        db.execSQL(sql);

        sql = "DROP TABLE IF EXISTS user_discharge_t";
        db.execSQL(sql);

        sql = "DROP TABLE IF EXISTS dungeon_map_t";
        db.execSQL(sql);

        sql = "DROP TABLE IF EXISTS dungeon_object_t";
        db.execSQL(sql);
    }

    //全データベース再作成
    public void userDataCreate(SQLiteDatabase db){
        // One StringBuilder is reused for every table; setLength(0) clears it before each new
        // statement so text from the previous CREATE is not carried over.
        StringBuilder	sql = new StringBuilder();	//SQL文

        //ユーザーデータ
        sql.append("CREATE TABLE IF NOT EXISTS user_t (");
        // The order of these 26 columns is the order the positional INSERT in unitDataSet relies
        // on.
        sql.append("  user_id INTEGER PRIMARY KEY");
        sql.append(", user_code TEXT");
        sql.append(", user_password TEXT");
        sql.append(", user_name TEXT");
        sql.append(", user_money INTEGER");
        sql.append(", user_ap INTEGER");
        sql.append(", user_max_ap INTEGER");
        sql.append(", user_difficult INTEGER");
        sql.append(", user_quest_id INTEGER");
        sql.append(", user_quest_floor INTEGER");
        sql.append(", user_quest_status INTEGER");
        sql.append(", user_last_login TEXT");
        sql.append(", user_collect_bonus INTEGER");
        sql.append(", user_review_flg INTEGER");    //レビュー
        sql.append(", user_etc_1 INTEGER");
        sql.append(", user_etc_2 INTEGER");
        sql.append(", user_etc_3 INTEGER");
        sql.append(", user_etc_4 INTEGER");
        sql.append(", user_etc_5 INTEGER");
        sql.append(", user_etc_6 INTEGER");
        sql.append(", user_etc_7 INTEGER");
        sql.append(", user_etc_8 INTEGER");
        sql.append(", user_etc_9 INTEGER");
        sql.append(", user_demo_no INTEGER"); //デモ再生番号
        sql.append(", user_login_num INTEGER"); //通算ログイン回数
        sql.append(", user_icon INTEGER"); //キャラクタアイコン
        sql.append(")");
        db.execSQL(sql.toString());

        //user_unit_t
        sql.setLength(0);
        sql.append("CREATE TABLE IF NOT EXISTS user_unit_t (");
        // unitDataSet seeds no rows here, so user_unit_t starts empty even though party 11 slot 1
        // refers to unit 1.
        sql.append("  user_unit_id INTEGER PRIMARY KEY");
        sql.append(", unit_id INTEGER");
        sql.append(", name TEXT");
        sql.append(", max_lv INTEGER");
        sql.append(", lv INTEGER");
        sql.append(", exp INTEGER");
        sql.append(", hp INTEGER");
        sql.append(", sp INTEGER");
        sql.append(", atk INTEGER");
        sql.append(", def INTEGER");		//防御力
        sql.append(", spd INTEGER");
        sql.append(", bp INTEGER");
        sql.append(", hp_bp INTEGER");
        sql.append(", atk_bp INTEGER");
        sql.append(", def_bp INTEGER");
        sql.append(", spd_bp INTEGER");
        sql.append(", max_bp INTEGER");
        sql.append(", spell_1 INTEGER");
        sql.append(", spell_2 INTEGER");
        sql.append(", spell_3 INTEGER");
        sql.append(", spell_4 INTEGER");
        sql.append(", spell_5 INTEGER");
        sql.append(", skill INTEGER");
        sql.append(", etc_1 INTEGER");
        sql.append(", etc_2 INTEGER");
        sql.append(", etc_3 INTEGER");
        sql.append(")");
        db.execSQL(sql.toString());


        //unit_skill_t
        sql.setLength(0);
        sql.append("CREATE TABLE IF NOT EXISTS unit_skill_t (");
        // No primary key, so the same unit and skill pair can be stored more than once.
        sql.append("  user_unit_id INTEGER");
        sql.append(", skill_id INTEGER");
        sql.append(", lv INTEGER");
        sql.append(")");
        db.execSQL(sql.toString());

        //unit_learn_t
        sql.setLength(0);
        sql.append("CREATE TABLE IF NOT EXISTS unit_learn_t (");
        sql.append("  user_unit_id INTEGER");
        sql.append(", skill_id1 INTEGER");
        sql.append(", skill_id2 INTEGER");
        sql.append(")");
        db.execSQL(sql.toString());

        //unit_collect_t
        sql.setLength(0);
        sql.append("CREATE TABLE IF NOT EXISTS unit_collect_t (");
        sql.append("  unit_id INTEGER PRIMARY KEY");
        sql.append(", collect_flg INTEGER");
        sql.append(")");
        db.execSQL(sql.toString());

        //パーティ情報
        sql.setLength(0);
        // With no primary key, a party and slot pair is unique only because unitDataSet inserts
        // each pair once.
        sql.append("CREATE TABLE IF NOT EXISTS user_party_t (");
        sql.append("  party_no INTEGER");
        sql.append(", sort_no INTEGER");
        sql.append(", user_unit_id INTEGER");
        sql.append(", equip_1 INTEGER");
        sql.append(", equip_2 INTEGER");
        sql.append(", equip_3 INTEGER");
        sql.append(")");
        db.execSQL(sql.toString());

        //メインパーティ	ステータス
        sql.setLength(0);
        sql.append("CREATE TABLE IF NOT EXISTS user_party_status_t (");
        // sort_no is the primary key, so there can be at most one status row per slot position.
        sql.append("  sort_no INTEGER PRIMARY KEY");		//並び順
        sql.append(", user_unit_id INTEGER");
        sql.append(", hp INTEGER");
        sql.append(", sp INTEGER");
        sql.append(", bad_status INTEGER");
        sql.append(")");
        db.execSQL(sql.toString());

        //パーティー名
        sql.setLength(0);
        sql.append("CREATE TABLE IF NOT EXISTS user_party_name_t (");
        // Party number is the key, so each party has at most one name.
        sql.append("  party_no INTEGER PRIMARY KEY");
        sql.append(", name TEXT");
        sql.append(")");
        db.execSQL(sql.toString());

        //アイテム
        sql.setLength(0);
        sql.append("CREATE TABLE IF NOT EXISTS user_item_t (");
        sql.append("  item_id INTEGER PRIMARY KEY");
        sql.append(", num INTEGER");
        sql.append(", protect_flg INTEGER");
        sql.append(")");
        db.execSQL(sql.toString());

        //クエスト
        sql.setLength(0);
        sql.append("CREATE TABLE IF NOT EXISTS user_quest_t (");
        sql.append("  quest_id INTEGER PRIMARY KEY");
        sql.append(", diff INTEGER");
        sql.append(")");
        db.execSQL(sql.toString());

        //戦闘
        sql.setLength(0);
        sql.append("CREATE TABLE IF NOT EXISTS user_battle_t (");
        // AUTOINCREMENT makes SQLite assign ids that only grow and are not reused after rows are
        // deleted.
        sql.append("  user_battle_id INTEGER PRIMARY KEY AUTOINCREMENT");
        sql.append(", data TEXT");
        sql.append(")");
        db.execSQL(sql.toString());

        //排出ランダム数
        sql.setLength(0);
        sql.append("CREATE TABLE IF NOT EXISTS user_discharge_t (");
        // Holds the 50 random values set by unitDataSet, keyed by no from 1 to 50.
        sql.append("  no INTEGER PRIMARY KEY");
        sql.append(", value INTEGER");
        sql.append(")");
        db.execSQL(sql.toString());

        //ダンジョンマップ
        sql.setLength(0);
        // No key on (map_x, map_y), so each cell stays unique only because unitDataSet inserts it
        // once.
        sql.append("CREATE TABLE IF NOT EXISTS dungeon_map_t (");
        sql.append("  map_x INTEGER");		//X軸
        sql.append(", map_y INTEGER");		//Y軸
        sql.append(", map_no INTEGER");		//マップ番号
        sql.append(", disrupt INTEGER");	//攪乱
        sql.append(")");
        db.execSQL(sql.toString());

        //クエストオブジェクト
        sql.setLength(0);
        sql.append("CREATE TABLE IF NOT EXISTS dungeon_object_t (");
        // obj_id is the key for the OBJ_MAX object slots that unitDataSet inserts.
        sql.append("  obj_id INTEGER PRIMARY KEY");
        sql.append(", obj_x INTEGER");
        sql.append(", obj_y INTEGER");
        sql.append(", type INTEGER");
        sql.append(", obj_no INTEGER");
        sql.append(")");
        db.execSQL(sql.toString());
    }
}
