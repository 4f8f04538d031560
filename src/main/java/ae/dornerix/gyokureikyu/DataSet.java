package ae.dornerix.gyokureikyu;

import android.content.Context;
import android.database.SQLException;
import android.util.Log;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Helper for the SQLCipher-encrypted gyokureikyu.db. It extends the SQLCipher helper, not
 * Android's own, so the file is opened with a passphrase. masterInitialize only rebuilds the
 * master tables whose names end in _m.
 */
public class DataSet extends SQLiteOpenHelper {

    /**
     * Always true, so every Log.d call in this class is emitted.
     */
    private final boolean DEBUG_LOG_FLG = true;

    private static final String DB_NAME = "gyokureikyu.db";
    /**
     * Raising this number makes the helper call onUpgrade when an older file is opened.
     */
    private static final int DB_VERSION = 1;

    /*
     ****************************
     * コンストラクタ
     ****************************
     */
    public DataSet(Context context) {
        // Passing null as the cursor factory uses the default cursors.
        super(context, DataSet.DB_NAME, null, DataSet.DB_VERSION);
    }

    /*
     ****************************
     * onUpgrade
     ****************************
     */
    @Override
    public void onUpgrade(SQLiteDatabase
                                  db, int oldVersion, int newVersion){
        // A higher DB_VERSION leads here. Nothing is dropped in this method, so onCreate runs
        // against the existing tables.
        onCreate(db);
    }

    /*
     ****************************
     * 各マスターを削除して再作成
     ****************************
     */
    public void masterInitialize(SQLiteDatabase argDb){
        // Drops all 17 master tables and recreates them empty. The caller must reload the rows
        // afterwards. argDb must already be open and writable, and it is not closed here.
        String sql;
        if (DEBUG_LOG_FLG) Log.d("Debug",
                "DataSet_masterInitialize");

        // トランザクション開始----------------
        argDb.beginTransaction();
        try{
            if (DEBUG_LOG_FLG) Log.d("Debug",
                    "DataSet_masterInitialize_DropTable");
            argDb.execSQL("DROP TABLE IF EXISTS unit_m");
            argDb.execSQL("DROP TABLE IF EXISTS unit_learn_m");
            argDb.execSQL("DROP TABLE IF EXISTS skill_m");
            argDb.execSQL("DROP TABLE IF EXISTS item_m");
            argDb.execSQL("DROP TABLE IF EXISTS dress_m");
            argDb.execSQL("DROP TABLE IF EXISTS area_m");
            argDb.execSQL("DROP TABLE IF EXISTS quest_m");
            argDb.execSQL("DROP TABLE IF EXISTS shop_m");
            argDb.execSQL("DROP TABLE IF EXISTS trade_m");
            argDb.execSQL("DROP TABLE IF EXISTS trade_need_m");
            argDb.execSQL("DROP TABLE IF EXISTS enemy_m");
            argDb.execSQL("DROP TABLE IF EXISTS enemy_skill_m");
            argDb.execSQL("DROP TABLE IF EXISTS enemy_group_m");
            argDb.execSQL("DROP TABLE IF EXISTS quest_enemy_m");
            argDb.execSQL("DROP TABLE IF EXISTS quest_enemy_group_m");
            argDb.execSQL("DROP TABLE IF EXISTS quest_prize_m");
            argDb.execSQL("DROP TABLE IF EXISTS random_prize_m");

            // コミット-----------------
            argDb.setTransactionSuccessful();
        } catch (SQLException e ) {
            // The exception is printed and swallowed. The transaction ends without being marked
            // successful, so every drop rolls back and the old tables and rows remain. The method
            // still returns normally, and the caller cannot tell this happened.
            e.printStackTrace();
        } finally {
            // トランザクション完了-------------
            argDb.endTransaction();
        }

        // The drops were committed in their own transaction before the creates start. If a CREATE
        // below fails, the dropped tables stay gone. The creates already run in this transaction
        // are rolled back, so none of the master tables exist afterwards.
        StringBuilder sb;
        sb = new StringBuilder();

        // トランザクション開始----------------
        argDb.beginTransaction();
        try{
            if (DEBUG_LOG_FLG) Log.d("Debug",
                    "DataSet_masterInitialize_CreateTable");
            // IF NOT EXISTS matters only when the drop transaction rolled back. In that case each
            // create is a no-op and the old schema and data are kept.
            sb.append("CREATE TABLE IF NOT EXISTS unit_m (");
            // An INTEGER PRIMARY KEY column is SQLite's rowid. Inserting null here assigns the
            // next id automatically.
            sb.append("  unit_id INTEGER PRIMARY KEY");
            sb.append(", name TEXT");
            sb.append(", kana TEXT");
            sb.append(", race TEXT");
            sb.append(", attr1 INTEGER");
            sb.append(", attr2 INTEGER");
            sb.append(", hp INTEGER");
            sb.append(", atk INTEGER");
            sb.append(", def INTEGER");
            sb.append(", spd INTEGER");
            sb.append(", etc1 INTEGER");
            sb.append(", etc2 INTEGER");
            sb.append(", etc3 INTEGER");
            sb.append(")");
            sql = sb.toString();
            argDb.execSQL(sql);

            // The builder is reused for every statement. Without this reset, the next CREATE would
            // be appended to the previous SQL and fail.
            sb.setLength(0);
            sb.append("CREATE TABLE IF NOT EXISTS unit_learn_m (");
            // No primary key on this table or on enemy_skill_m, enemy_group_m,
            // quest_enemy_group_m, quest_prize_m or random_prize_m. Duplicate rows are accepted,
            // and readers must handle several rows per id.
            sb.append("  unit_id INTEGER");
            sb.append(", type INTEGER");
            sb.append(", no INTEGER");
            sb.append(", skill_id INTEGER");
            sb.append(")");
            sql = sb.toString();
            argDb.execSQL(sql);

            sb.setLength(0);
            sb.append("CREATE TABLE IF NOT EXISTS skill_m (");
            sb.append("  skill_id INTEGER PRIMARY KEY");
            sb.append(", name TEXT");
            sb.append(", type INTEGER");
            sb.append(", attr INTEGER");
            sb.append(", atk INTEGER");
            sb.append(", sp INTEGER");
            sb.append(", ct INTEGER");
            sb.append(", code INTEGER");
            sb.append(", target INTEGER");
            sb.append(", range INTEGER");
            sb.append(", effect INTEGER");
            sb.append(", text TEXT");
            sb.append(", mini_text TEXT");
            sb.append(")");
            sql = sb.toString();
            argDb.execSQL(sql);

            sb.setLength(0);
            sb.append("CREATE TABLE IF NOT EXISTS item_m (");
            sb.append("  item_id INTEGER PRIMARY KEY");
            sb.append(", name TEXT");
            sb.append(", kana TEXT");
            sb.append(", type INTEGER");
            sb.append(", sort INTEGER");
            sb.append(", value INTEGER");
            sb.append(", prize INTEGER");
            sb.append(", text TEXT");
            sb.append(")");
            sql = sb.toString();
            argDb.execSQL(sql);

            sb.setLength(0);
            sb.append("CREATE TABLE IF NOT EXISTS dress_m (");
            sb.append("  dress_id INTEGER PRIMARY KEY");
            sb.append(", sort INTEGER");
            sb.append(", dress_name TEXT");
            sb.append(", dress_kana TEXT");
            sb.append(")");
            sql = sb.toString();
            argDb.execSQL(sql);

            sb.setLength(0);
            sb.append("CREATE TABLE IF NOT EXISTS area_m (");
            sb.append("  area_id INTEGER PRIMARY KEY");
            sb.append(", area_name TEXT");
            sb.append(", area_x INTEGER");
            sb.append(", area_y INTEGER");
            sb.append(", pre_quest_id INTEGER");
            sb.append(")");
            sql = sb.toString();
            argDb.execSQL(sql);

            sb.setLength(0);
            sb.append("CREATE TABLE IF NOT EXISTS quest_m (");
            sb.append("  quest_id INTEGER PRIMARY KEY");
            sb.append(", area_id INTEGER");
            sb.append(", stage INTEGER");
            sb.append(", quest_type INTEGER");
            sb.append(", pre_quest_id INTEGER");
            sb.append(", img INTEGER");
            sb.append(", quest_name TEXT");
            sb.append(", need_ap INTEGER");
            sb.append(", bgm_map INTEGER");
            sb.append(", bgm_battle INTEGER");
            sb.append(", bgm_boss INTEGER");
            sb.append(", start_floor INTEGER");
            sb.append(", end_floor INTEGER");
            sb.append(", start_lv INTEGER");
            sb.append(", end_lv INTEGER");
            sb.append(", random_prize_id INTEGER");
            sb.append(")");
            sql = sb.toString();
            argDb.execSQL(sql);

            sb.setLength(0);
            sb.append("CREATE TABLE IF NOT EXISTS shop_m (");
            sb.append("  shop_id INTEGER PRIMARY KEY");
            sb.append(", quest_id INTEGER");
            sb.append(", item_id INTEGER");
            sb.append(")");
            sql = sb.toString();
            argDb.execSQL(sql);

            sb.setLength(0);
            sb.append("CREATE TABLE IF NOT EXISTS trade_m (");
            sb.append("  trade_id INTEGER PRIMARY KEY");
            sb.append(", quest_id INTEGER");
            sb.append(", item_id INTEGER");
            sb.append(")");
            sql = sb.toString();
            argDb.execSQL(sql);

            sb.setLength(0);
            sb.append("CREATE TABLE IF NOT EXISTS trade_need_m (");
            // item_id is the primary key here, so each item can hold only one need_item_id and
            // need_num row. Inserting a second requirement for the same item fails.
            sb.append("  item_id INTEGER PRIMARY KEY");
            sb.append(", need_item_id INTEGER");
            sb.append(", need_num INTEGER");
            sb.append(")");
            sql = sb.toString();
            argDb.execSQL(sql);

            sb.setLength(0);
            sb.append("CREATE TABLE IF NOT EXISTS enemy_m (");
            sb.append("  enemy_id INTEGER PRIMARY KEY");
            sb.append(", name INTEGER");
            sb.append(", hp INTEGER");
            sb.append(", atk INTEGER");
            sb.append(", def INTEGER");
            sb.append(", spd INTEGER");
            sb.append(", attr INTEGER");
            sb.append(", tp INTEGER");
            sb.append(", size INTEGER");
            sb.append(")");
            sql = sb.toString();
            argDb.execSQL(sql);

            sb.setLength(0);
            sb.append("CREATE TABLE IF NOT EXISTS enemy_skill_m (");
            sb.append("  enemy_id INTEGER");
            sb.append(", skill_id INTEGER");
            sb.append(")");
            sql = sb.toString();
            argDb.execSQL(sql);

            sb.setLength(0);
            sb.append("CREATE TABLE IF NOT EXISTS enemy_group_m (");
            sb.append("  enemy_group_id INTEGER");
            sb.append(", unit_id INTEGER");
            sb.append(", lot INTEGER");
            sb.append(")");
            sql = sb.toString();
            argDb.execSQL(sql);

            sb.setLength(0);
            sb.append("CREATE TABLE IF NOT EXISTS quest_enemy_m (");
            sb.append("  quest_enemy_id INTEGER PRIMARY KEY");
            sb.append(", quest_id INTEGER");
            sb.append(", enemy_id INTEGER");
            sb.append(", wave INTEGER");
            sb.append(", num INTEGER");
            sb.append(")");
            sql = sb.toString();
            argDb.execSQL(sql);

            sb.setLength(0);
            sb.append("CREATE TABLE IF NOT EXISTS quest_enemy_group_m (");
            sb.append("  quest_id INTEGER");
            sb.append(", enemy_group_id INTEGER");
            sb.append(")");
            sql = sb.toString();
            argDb.execSQL(sql);

            sb.setLength(0);
            sb.append("CREATE TABLE IF NOT EXISTS quest_prize_m (");
            sb.append("  quest_id INTEGER");
            sb.append(", first INTEGER");
            sb.append(", prize INTEGER");
            sb.append(", num INTEGER");
            sb.append(")");
            sql = sb.toString();
            argDb.execSQL(sql);

            sb.setLength(0);
            sb.append("CREATE TABLE IF NOT EXISTS random_prize_m (");
            sb.append("  random_prize_id INTEGER");
            sb.append(", lot INTEGER");
            sb.append(", prize INTEGER");
            sb.append(", num INTEGER");
            sb.append(")");
            sql = sb.toString();
            argDb.execSQL(sql);

            // コミット------------------
            argDb.setTransactionSuccessful();
        } catch (SQLException e ) {
            // Same handling as the drops: the error is printed and swallowed, and all creates in
            // this transaction are undone.
            e.printStackTrace();
        } finally {
            // トランザクション完了-------------
            argDb.endTransaction();
        }
    }

}
