/*
 * Builds and seeds the master tables of an SQLCipher-encrypted game database stored as
 * gyokureikyu.db. masterInitialize drops and recreates seventeen tables in two transactions. Each
 * seeding method then fills a group of those tables with fixed rows inside its own transaction,
 * and a failing statement rolls back that whole batch. The seeding methods need the tables to
 * exist, and masterInitializeSkill builds skill_m from the rows that masterInitializeUnitLearn and
 * masterInitializeUnit leave behind, so both must run before it. onCreate is empty and onUpgrade
 * only forwards to it, so opening the helper creates nothing; callers pass the open database into
 * each method, and the class keeps no mutable state.
 */
package ae.dornerix.gyokureikyu;

import android.content.Context;
import android.database.SQLException;
import android.util.Log;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Extends the SQLCipher open helper rather than the platform one, so the file is opened through
 * net.sqlcipher and every method here works on that library's SQLiteDatabase type; the platform
 * imports serve only the constructor's Context, logging and the caught exception type.
 */
public class DataSet extends SQLiteOpenHelper {

    /**
     * Instance constant set to true, so the guarded Log.d calls in masterInitialize always run;
     * the seeding methods log without checking it, so setting it to false quiets only
     * masterInitialize.
     */
    private final boolean DEBUG_LOG_FLG = true;

    /**
     * File name handed to the helper; changing it points the helper at a different database file,
     * whose tables must then be built again through masterInitialize and the seeding methods.
     */
    private static final String DB_NAME = "gyokureikyu.db";
    /**
     * Schema version stored in the file; the helper calls onUpgrade when the file holds a lower
     * number, and since that path only reaches the empty onCreate, raising this value alone
     * changes no table or row.
     */
    private static final int DB_VERSION = 1;

    /*
     ****************************
     * コンストラクタ
     ****************************
     */
    public DataSet(Context context) {
        // The null factory argument makes the helper use its default cursor factory; name and
        // version come from the two constants, so every DataSet instance opens the same file at
        // the same version.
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
        // onCreate has an empty body, so a version change leaves tables and rows as they were; the
        // schema is only rebuilt when a caller runs masterInitialize and then the seeding methods
        // on the open database.
        onCreate(db);
    }

    /*
     ****************************
     * 各マスターを削除して再作成
     ****************************
     */
    public void masterInitialize(SQLiteDatabase argDb){
        // Holds the text of each CREATE statement after the builder renders it; the drop phase
        // passes its statements as literals and does not use this variable.
        String sql;
        // Guarded by the constant flag, which is true, so this entry log is written on every call.
        if (DEBUG_LOG_FLG) Log.d("Debug",
                "DataSet_masterInitialize");

        // トランザクション開始----------------
        argDb.beginTransaction();
        // First of two separate transactions: it holds only the drops, so either all seventeen
        // take effect together or, after a failure, none of them does.
        try{
            if (DEBUG_LOG_FLG) Log.d("Debug",
                    "DataSet_masterInitialize_DropTable");
            // IF EXISTS keeps a first run on a fresh file from failing on tables that were never
            // created. Drop order does not matter because none of the CREATE statements below
            // declares a foreign key, so no table depends on another.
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
            // A caught failure skips setTransactionSuccessful, so endTransaction in finally rolls
            // every drop back. The create phase below still runs, and its IF NOT EXISTS clauses
            // then keep the old tables with their rows, so later plain INSERTs into keyed tables
            // can hit duplicate ids and fail.
            e.printStackTrace();
        } finally {
            // トランザクション完了-------------
            argDb.endTransaction();
        }

        StringBuilder sb;
        // One builder serves all seventeen CREATE statements; each block after the first clears it
        // with setLength(0) before appending its own text.
        sb = new StringBuilder();

        // トランザクション開始----------------
        argDb.beginTransaction();
        // Second transaction, committed apart from the drops: if a CREATE fails here, the drops
        // above are already committed, so the tables can stay absent until this method runs again
        // without error.
        try{
            if (DEBUG_LOG_FLG) Log.d("Debug",
                    "DataSet_masterInitialize_CreateTable");
            // Column order matters: masterInitializeUnit inserts with bare VALUES lists of
            // thirteen values, so adding or removing a column makes those INSERTs fail, and
            // reordering moves values into the wrong columns. Ｎ魔理沙 reads hp 100, atk 115, def 75,
            // spd 90 only because hp, atk, def and spd follow one another here.
            sb.append("CREATE TABLE IF NOT EXISTS unit_m (");
            // An INTEGER PRIMARY KEY column becomes SQLite's rowid, so unit ids must be unique and
            // a second row with the same unit_id raises a constraint error that rolls back the
            // whole seeding batch containing it.
            sb.append("  unit_id INTEGER PRIMARY KEY");
            sb.append(", name TEXT");
            sb.append(", kana TEXT");
            sb.append(", race TEXT");
            // In the seeded rows attr1 is shared by every form of one character, 22 for the 10002x
            // rows and 27 for the 10601x rows, while attr2 is 10 in every row whose id ends in 0
            // and varies for the lettered forms.
            sb.append(", attr1 INTEGER");
            sb.append(", attr2 INTEGER");
            sb.append(", hp INTEGER");
            sb.append(", atk INTEGER");
            sb.append(", def INTEGER");
            sb.append(", spd INTEGER");
            // etc1, etc2 and etc3 receive 0 in every seeded unit row.
            sb.append(", etc1 INTEGER");
            sb.append(", etc2 INTEGER");
            sb.append(", etc3 INTEGER");
            sb.append(")");
            sql = sb.toString();
            // Each CREATE runs inside the open transaction; IF NOT EXISTS turns it into a no-op
            // when the drop phase rolled back and the table survived with its old layout and rows.
            argDb.execSQL(sql);

            // Clearing the shared builder is what keeps statements apart; without it the next
            // CREATE text would begin with the whole previous statement.
            sb.setLength(0);
            // No key is declared, so nothing rejects duplicate rows: running
            // masterInitializeUnitLearn twice without this reset stores every learn entry twice
            // instead of failing.
            sb.append("CREATE TABLE IF NOT EXISTS unit_learn_m (");
            sb.append("  unit_id INTEGER");
            sb.append(", type INTEGER");
            sb.append(", no INTEGER");
            sb.append(", skill_id INTEGER");
            sb.append(")");
            sql = sb.toString();
            argDb.execSQL(sql);

            sb.setLength(0);
            // masterInitializeSkill names only nine of these thirteen columns, so target, range,
            // effect and mini_text stay NULL in every row it generates; skill_id being the key is
            // what lets its INSERT OR IGNORE skip ids already present.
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
            // Eight positional columns matched by the bare VALUES lists in masterInitializeUnit;
            // the seeded items use type 1 to 4, and item 0 uses type 0.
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
            // The seeded outfits use sort 2 for plain outfits and 3 for the ＡＤ ones, and
            // dress_kana repeats across rows (3 and 113 both carry まりさ), so kana does not identify
            // a single outfit.
            sb.append("CREATE TABLE IF NOT EXISTS dress_m (");
            sb.append("  dress_id INTEGER PRIMARY KEY");
            sb.append(", sort INTEGER");
            sb.append(", dress_name TEXT");
            sb.append(", dress_kana TEXT");
            sb.append(")");
            sql = sb.toString();
            argDb.execSQL(sql);

            sb.setLength(0);
            // In the seeded rows area_x and area_y place each area on a grid around 100, and no
            // two areas share a coordinate pair even where names repeat.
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
            // Sixteen positional columns that the rows in masterInitializeQuest1 fill in this
            // exact order; random_prize_id matches by value the random_prize_id column of
            // random_prize_m, which is 1 for every regular quest seeded there.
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
            // Each row ties one item_id to the quest_id of a shop quest; shop_id is the only key,
            // so the same item may appear in several rows or under several quests.
            sb.append("CREATE TABLE IF NOT EXISTS shop_m (");
            sb.append("  shop_id INTEGER PRIMARY KEY");
            sb.append(", quest_id INTEGER");
            sb.append(", item_id INTEGER");
            sb.append(")");
            sql = sb.toString();
            argDb.execSQL(sql);

            sb.setLength(0);
            sb.append("CREATE TABLE IF NOT EXISTS trade_m (");
            // Same shape as shop_m, one keyed row per quest and item pair, with trade_id as the
            // only key.
            sb.append("  trade_id INTEGER PRIMARY KEY");
            sb.append(", quest_id INTEGER");
            sb.append(", item_id INTEGER");
            sb.append(")");
            sql = sb.toString();
            argDb.execSQL(sql);

            sb.setLength(0);
            sb.append("CREATE TABLE IF NOT EXISTS trade_need_m (");
            // item_id is the key here, so each item can carry at most one need_item_id and
            // need_num pair; inserting a second pair for the same item raises a constraint error.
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
            // Link rows with no key; one enemy_id can list several skill_id rows, and a repeated
            // pair is stored twice.
            sb.append("CREATE TABLE IF NOT EXISTS enemy_skill_m (");
            sb.append("  enemy_id INTEGER");
            sb.append(", skill_id INTEGER");
            sb.append(")");
            sql = sb.toString();
            argDb.execSQL(sql);

            sb.setLength(0);
            // A group is the set of rows sharing enemy_group_id, one per member unit with its lot
            // value; with no key, the same unit can be listed twice in one group.
            sb.append("CREATE TABLE IF NOT EXISTS enemy_group_m (");
            sb.append("  enemy_group_id INTEGER");
            sb.append(", unit_id INTEGER");
            sb.append(", lot INTEGER");
            sb.append(")");
            sql = sb.toString();
            argDb.execSQL(sql);

            sb.setLength(0);
            sb.append("CREATE TABLE IF NOT EXISTS quest_enemy_m (");
            // quest_enemy_id is the only key, so one quest may list the same enemy_id in several
            // rows with different wave and num values.
            sb.append("  quest_enemy_id INTEGER PRIMARY KEY");
            sb.append(", quest_id INTEGER");
            sb.append(", enemy_id INTEGER");
            sb.append(", wave INTEGER");
            sb.append(", num INTEGER");
            sb.append(")");
            sql = sb.toString();
            argDb.execSQL(sql);

            sb.setLength(0);
            // Maps a quest to one or more enemy groups; no key, so a pair inserted twice is stored
            // twice.
            sb.append("CREATE TABLE IF NOT EXISTS quest_enemy_group_m (");
            sb.append("  quest_id INTEGER");
            sb.append(", enemy_group_id INTEGER");
            sb.append(")");
            sql = sb.toString();
            argDb.execSQL(sql);

            sb.setLength(0);
            // Rows of one quest are told apart by first; the seeded rows use 1, 3 and 4, prize
            // holds an item id and num the count of that item.
            sb.append("CREATE TABLE IF NOT EXISTS quest_prize_m (");
            sb.append("  quest_id INTEGER");
            sb.append(", first INTEGER");
            sb.append(", prize INTEGER");
            sb.append(", num INTEGER");
            sb.append(")");
            sql = sb.toString();
            argDb.execSQL(sql);

            sb.setLength(0);
            // Rows sharing a random_prize_id form one set, each with a lot value, an item id in
            // prize and a count in num.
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
            // Same rollback as in the drop phase: a caught failure leaves the transaction
            // unmarked, so none of the CREATE statements of this batch remains.
            e.printStackTrace();
        } finally {
            // トランザクション完了-------------
            argDb.endTransaction();
        }
    }

	// unit_m・item_m・dress_m の初期レコードを一つのトランザクションで投入する
	public void masterInitializeUnit (SQLiteDatabase db){
		String query;
		// One transaction spans unit_m, item_m and dress_m, so a single failing INSERT, such as a
		// duplicate id left from an earlier run that skipped masterInitialize, undoes the rows of
		// all three tables.
		db.beginTransaction();
		
		try{
	    	//レコードの挿入
			Log.d("Debug", "DataSet_masterInitializeUnit_InsertRecord");
			// Row 0 gives unit id 0 an entry with dash text and zero stats, so a select for id 0
			// returns a row rather than nothing; its attr1 is 11.
			query = "INSERT INTO unit_m VALUES (0, \"－\", \"－\", \"－\", 11, 10, 0, 0, 0, 0, 0, 0, 0)";
			db.execSQL(query);
			// Columns in order: id 100020, name ちびまりさ, kana まりさ, race 人間, attr1 22, attr2 10, hp
			// 75, atk 80, def 55, spd 70, then etc1 to etc3 as 0. SQLite accepts the double-quoted
			// values as text here.
			query = "INSERT INTO unit_m VALUES (100020, \"ちびまりさ\", \"まりさ\", \"人間\", 22, 10, 75, 80, 55, 70, 0, 0, 0)";
			db.execSQL(query);
			// The last digit of a unit id follows the letter in its name across the seeded rows: 0
			// for the unlettered base form, 1 Ｎ, 2 Ａ, 3 Ｓ, 4 Ｈ, 5 Ｄ, 6 Ｅ and 9 ＡＤ, while the first
			// five digits, here 10002, are shared by all forms of one character.
			query = "INSERT INTO unit_m VALUES (100021, \"Ｎ魔理沙\", \"まりさＮ\", \"人間\", 22, 18, 100, 115, 75, 90, 0, 0, 0)";
			db.execSQL(query);
			// Within each character the Ａ form has the highest atk of the seeded forms, as 130
			// here against 115 for Ｎ and 120 for Ｅ.
			query = "INSERT INTO unit_m VALUES (100022, \"Ａ魔理沙\", \"まりさＡ\", \"人間\", 22, 25, 100, 130, 70, 80, 0, 0, 0)";
			db.execSQL(query);
			// Within each character the Ｓ form has the highest spd, as 110 here against 100 for ＡＤ
			// and 90 for Ｎ.
			query = "INSERT INTO unit_m VALUES (100023, \"Ｓ魔理沙\", \"まりさＳ\", \"人間\", 22, 16, 95, 105, 70, 110, 0, 0, 0)";
			db.execSQL(query);
			// Within each character the Ｄ form has the highest def, as 100 here against at most 80
			// for the other 10002x forms.
			query = "INSERT INTO unit_m VALUES (100025, \"Ｄ魔理沙\", \"まりさＤ\", \"人間\", 22, 24, 105, 100, 100, 75, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (100026, \"Ｅ魔理沙\", \"まりさＥ\", \"人間\", 22, 21, 110, 120, 80, 90, 0, 0, 0)";
			db.execSQL(query);
			// ＡＤ rows end in 9; 100029 and 108049 and 108089 are the three seeded ones, and
			// dress_m and the evolution orb 10119 use the same ＡＤ letters.
			query = "INSERT INTO unit_m VALUES (100029, \"ＡＤ魔理沙\", \"まりさＡＤ\", \"人間\", 22, 15, 110, 110, 80, 100, 0, 0, 0)";
			db.execSQL(query);
			// The 10405x rows carry kana ending in 旧, which keeps them distinct from the 10903x
			// rows whose plain kana is ゆうか; the two families also differ in attr1, 27 here and 12
			// there.
			query = "INSERT INTO unit_m VALUES (104050, \"ちびユウカ\", \"ゆうか旧\", \"妖怪\", 27, 10, 75, 80, 65, 70, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (104051, \"Ｎユウカ\", \"ゆうか旧Ｎ\", \"妖怪\", 27, 15, 105, 110, 85, 90, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (104053, \"Ｓユウカ\", \"ゆうか旧Ｓ\", \"妖怪\", 27, 16, 100, 110, 80, 100, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (106010, \"ちびるーみゃ\", \"るーみあ\", \"妖怪\", 27, 10, 80, 75, 65, 50, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (106011, \"Ｎルーミア\", \"るーみあＮ\", \"妖怪\", 27, 18, 110, 100, 90, 70, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (106013, \"Ｓルーミア\", \"るーみあＳ\", \"妖怪\", 27, 16, 90, 100, 80, 100, 0, 0, 0)";
			db.execSQL(query);
			// Within each character the Ｈ form has the highest hp, as 120 here against 115 for the
			// Ｅ form and 110 for Ｎ.
			query = "INSERT INTO unit_m VALUES (106014, \"Ｈルーミア\", \"るーみあＨ\", \"妖怪\", 27, 22, 120, 95, 80, 75, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (106016, \"Ｅルーミア\", \"るーみあＥ\", \"妖怪\", 27, 19, 115, 130, 100, 55, 0, 0, 0)";
			db.execSQL(query);
			// Base rows need not start with ちび, as here and for 114070; the trailing 0 of the id
			// is what they share, and each has attr2 10.
			query = "INSERT INTO unit_m VALUES (107040, \"しろりりー\", \"りりーほわいと\", \"妖精\", 28, 10, 70, 65, 60, 65, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (107041, \"Ｎリリーホワイト\", \"りりーほわいとＮ\", \"妖精\", 28, 25, 110, 85, 80, 85, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (107043, \"Ｓリリーホワイト\", \"りりーほわいとＳ\", \"妖精\", 28, 16, 105, 80, 75, 100, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (107044, \"Ｈリリーホワイト\", \"りりーほわいとＨ\", \"妖精\", 28, 12, 120, 90, 75, 75, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (108040, \"ちびてゐ\", \"てゐ\", \"妖怪兎\", 15, 10, 75, 70, 65, 70, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (108041, \"Ｎてゐ\", \"てゐＮ\", \"妖怪兎\", 15, 27, 100, 100, 90, 90, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (108043, \"Ｓてゐ\", \"てゐＳ\", \"妖怪兎\", 15, 18, 90, 100, 85, 105, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (108044, \"Ｈてゐ\", \"てゐＨ\", \"妖怪兎\", 15, 25, 120, 95, 80, 85, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (108049, \"ＡＤてゐ\", \"てゐＡＤ\", \"妖怪兎\", 15, 24, 105, 110, 90, 95, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (108080, \"ちびもこう\", \"もこう\", \"蓬莱人\", 25, 10, 90, 80, 65, 55, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (108081, \"Ｎ妹紅\", \"もこうＮ\", \"蓬莱人\", 25, 13, 110, 115, 75, 90, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (108082, \"Ａ妹紅\", \"もこうＡ\", \"蓬莱人\", 25, 27, 105, 130, 85, 70, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (108084, \"Ｈ妹紅\", \"もこうＨ\", \"蓬莱人\", 25, 24, 120, 105, 80, 85, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (108089, \"ＡＤ妹紅\", \"もこうＡＤ\", \"蓬莱人\", 25, 16, 110, 120, 75, 95, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (109030, \"ちびゆうか\", \"ゆうか\", \"妖怪\", 12, 10, 75, 90, 65, 60, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (109031, \"Ｎ幽香\", \"ゆうかＮ\", \"妖怪\", 12, 28, 110, 110, 80, 90, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (109032, \"Ａ幽香\", \"ゆうかＡ\", \"妖怪\", 12, 25, 105, 130, 80, 75, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (109034, \"Ｈ幽香\", \"ゆうかＨ\", \"妖怪\", 12, 15, 120, 110, 90, 70, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (110020, \"ちびみのりこ\", \"みのりこ\", \"豊穣の神\", 12, 10, 85, 75, 70, 40, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (110021, \"Ｎ穣子\", \"みのりこＮ\", \"豊穣の神\", 12, 25, 110, 100, 95, 65, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (110024, \"Ｈ穣子\", \"みのりこＨ\", \"豊穣の神\", 12, 16, 120, 95, 80, 75, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (110025, \"Ｄ穣子\", \"みのりこＤ\", \"豊穣の神\", 12, 26, 110, 100, 110, 50, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (110040, \"ちびにとり\", \"にとり\", \"河童\", 21, 10, 80, 80, 60, 50, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (110041, \"Ｎにとり\", \"にとりＮ\", \"河童\", 21, 12, 100, 105, 80, 85, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (110042, \"Ａにとり\", \"にとりＡ\", \"河童\", 21, 25, 100, 125, 80, 65, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (110043, \"Ｓにとり\", \"にとりＳ\", \"河童\", 21, 13, 95, 100, 75, 100, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (110045, \"Ｄにとり\", \"にとりＤ\", \"河童\", 21, 19, 100, 110, 105, 55, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (110510, \"ちびいく\", \"いく\", \"竜宮の遣い\", 22, 10, 80, 70, 70, 60, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (110511, \"Ｎ衣玖\", \"いくＮ\", \"竜宮の遣い\", 22, 21, 110, 100, 90, 80, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (110512, \"Ａ衣玖\", \"いくＡ\", \"竜宮の遣い\", 22, 13, 100, 120, 80, 80, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (110515, \"Ｄ衣玖\", \"いくＤ\", \"竜宮の遣い\", 22, 16, 100, 95, 110, 75, 0, 0, 0)";
			db.execSQL(query);
			// 110520 is the only form of the 11052x character seeded into unit_m, although
			// masterInitializeUnitLearn also inserts learn rows for 110521, 110522 and 110525.
			query = "INSERT INTO unit_m VALUES (110520, \"ちびてんし\", \"てんし\", \"天人くずれ\", 15, 10, 80, 85, 75, 50, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (111060, \"ちびりん\", \"りん\", \"火車\", 25, 10, 75, 70, 55, 70, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (111061, \"Ｎ燐\", \"りんＮ\", \"火車\", 25, 20, 100, 105, 75, 90, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (111063, \"Ｓ燐\", \"りんＳ\", \"火車\", 25, 18, 95, 90, 75, 110, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (111064, \"Ｈ燐\", \"りんＨ\", \"火車\", 25, 15, 110, 85, 95, 80, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (112810, \"ちびサニー\", \"さにーみるく\", \"妖精\", 28, 10, 75, 70, 60, 55, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (112811, \"Ｎサニー\", \"さにーみるくＮ\", \"妖精\", 28, 25, 100, 100, 75, 85, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (112814, \"Ｈサニー\", \"さにーみるくＨ\", \"妖精\", 28, 16, 110, 100, 70, 80, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (112815, \"Ｄサニー\", \"さにーみるくＤ\", \"妖精\", 28, 19, 100, 95, 105, 60, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (112820, \"ちびルナチャ\", \"るなちゃいるど\", \"妖精\", 28, 10, 75, 75, 55, 55, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (112821, \"Ｎルナチャ\", \"るなちゃいるどＮ\", \"妖精\", 28, 27, 105, 100, 75, 80, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (112822, \"Ａルナチャ\", \"るなちゃいるどＡ\", \"妖精\", 28, 22, 100, 120, 75, 65, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (112823, \"Ｓルナチャ\", \"るなちゃいるどＳ\", \"妖精\", 28, 16, 95, 95, 70, 100, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (112830, \"ちびスター\", \"すたーさふぁいあ\", \"妖精\", 28, 10, 75, 70, 65, 50, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (112831, \"Ｎスター\", \"すたーさふぁいあＮ\", \"妖精\", 28, 21, 105, 95, 85, 75, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (112834, \"Ｈスター\", \"すたーさふぁいあＨ\", \"妖精\", 28, 18, 120, 95, 80, 65, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (112835, \"Ｄスター\", \"すたーさふぁいあＤ\", \"妖精\", 28, 15, 100, 90, 100, 70, 0, 0, 0)";
			db.execSQL(query);
			// spd 30 is the lowest value among the seeded units; the lettered 11302x forms keep
			// spd between 40 and 55.
			query = "INSERT INTO unit_m VALUES (113020, \"ちびよしか\", \"よしか\", \"キョンシー\", 14, 10, 100, 80, 60, 30, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (113021, \"Ｎ芳香\", \"よしかＮ\", \"キョンシー\", 14, 15, 120, 110, 90, 50, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (113022, \"Ａ芳香\", \"よしかＡ\", \"キョンシー\", 14, 27, 115, 130, 85, 40, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (113024, \"Ｈ芳香\", \"よしかＨ\", \"キョンシー\", 14, 20, 130, 105, 80, 55, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (114030, \"ちびかげろう\", \"かげろう\", \"狼女\", 18, 10, 65, 85, 50, 70, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (114031, \"Ｎ影狼\", \"かげろうＮ\", \"狼女\", 18, 27, 100, 100, 70, 100, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (114033, \"Ｓ影狼\", \"かげろうＳ\", \"狼女\", 18, 16, 90, 90, 70, 120, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (114034, \"Ｈ影狼\", \"かげろうＨ\", \"狼女\", 18, 12, 110, 100, 70, 90, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (114060, \"ちびせいじゃ\", \"せいじゃ\", \"天邪鬼\", 15, 10, 75, 80, 65, 60, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (114061, \"Ｎ正邪\", \"せいじゃＮ\", \"天邪鬼\", 15, 19, 110, 105, 85, 80, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (114063, \"Ｓ正邪\", \"せいじゃＳ\", \"天邪鬼\", 15, 13, 95, 100, 80, 105, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (114064, \"Ｈ正邪\", \"せいじゃＨ\", \"天邪鬼\", 15, 27, 120, 100, 85, 75, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (114070, \"こしんみょう\", \"しんみょうまる\", \"小人\", 19, 10, 75, 80, 75, 60, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (114071, \"Ｎ針妙丸\", \"しんみょうまるＮ\", \"小人\", 19, 15, 105, 105, 90, 90, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (114074, \"Ｈ針妙丸\", \"しんみょうまるＨ\", \"小人\", 19, 21, 115, 105, 95, 75, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (114075, \"Ｄ針妙丸\", \"しんみょうまるＤ\", \"小人\", 19, 12, 100, 100, 110, 80, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (116020, \"ちびネムノ\", \"ねむの\", \"山姥\", 19, 10, 80, 80, 60, 50, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (116021, \"Ｎネムノ\", \"ねむのＮ\", \"山姥\", 19, 28, 110, 100, 80, 80, 0, 0, 0)";
			db.execSQL(query);
			query = "INSERT INTO unit_m VALUES (116022, \"Ａネムノ\", \"ねむのＡ\", \"山姥\", 19, 27, 100, 120, 80, 70, 0, 0, 0)";
			db.execSQL(query);
			// Last unit row; ids run in ascending order through this block, and since unit_id is
			// the rowid key the insert order has no effect on what is stored.
			query = "INSERT INTO unit_m VALUES (116024, \"Ｈネムノ\", \"ねむのＨ\", \"山姥\", 19, 15, 120, 105, 85, 60, 0, 0, 0)";
			db.execSQL(query);
			
			// 消費アイテム
			query = "INSERT INTO item_m VALUES (0, \"empty\",\"empty\", 0, 0, 0, 0, \"empty\")";
			// Item 0 is an empty row of type 0 with zero values, so a select for item id 0 returns
			// a row.
			db.execSQL(query);
			// Columns: id 1, name 霊酒, kana, type 1, sort 1, value 100, prize 0, text. The value
			// 100 matches the recovery the text states; each Java \n becomes a real line break
			// inside the stored text.
			query = "INSERT INTO item_m VALUES (1, \"霊酒\",\"れいしゅ\", 1, 1, 100, 0, \"霊力を100回復します。\n\n※売却不可\")";
			db.execSQL(query);
			// The text asks for five of this item per contract, and quest_prize_m in
			// masterInitializeQuest2 grants items 11 and 12 with num 5, matching that count.
			query = "INSERT INTO item_m VALUES (11, \"精霊石\",\"せいれいせき\", 1, 11, 0, 0, \"5個を消費することで\nランダムなコダマ１体と契約できます。\n\n※売却不可\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (12, \"秘封石\",\"ひふうせき\", 1, 12, 0, 0, \"5個を消費することで\n最後に倒した系統の\nちびコダマ１体と契約できます。\n\n※売却不可\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (21, \"プラチナカード\",\"ぷらちなかーど\", 1, 21, 0, 0, \"好きなちびコダマ１体と契約できます。\n\n※売却不可\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (22, \"エクストラカード\",\"えくすとらかーど\", 1, 22, 0, 0, \"好きなコダマ１体と契約できます。\n\n※売却不可\")";
			db.execSQL(query);
			// For the type 1 items sort repeats the item id, as 31 here; only 霊酒 has a nonzero
			// value among them, and every type 1 prize is 0.
			query = "INSERT INTO item_m VALUES (31, \"魔法石\",\"まほうせき\", 1, 31, 0, 0, \"挑戦中のクエストでのみ使用できます。\nコダマ１体のＨＰを回復するか\nランダムなコダマ１体と仮契約できます。\n仮契約のコダマはクエストクリア時に\n契約が解除されます。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (32, \"ポータブルスキマ\",\"ぽーたぶるすきま\", 1, 32, 0, 0, \"ダンジョン探索中に増援コダマを召喚できます。\")";
			db.execSQL(query);
			
			// 強化アイテム
			query = "INSERT INTO item_m VALUES (10001, \"幽玄の霊珠\",\"ゆうげんのれいじゅ\", 2, 10001, 50, 1000, \"コダマの最大レベルを\n10増加します（上限：50）。\n\n※コダマ詳細-アイテムメニューで\n　使用できます。\")";
			// Among orbs 10001 to 10006, value is the level cap the text names, 50 up to 100, and
			// prize rises tenfold per step from 1000 to 100000000; sort repeats the item id.
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (10002, \"神秘の霊珠\",\"しんぴのれいじゅ\", 2, 10002, 60, 10000, \"コダマの最大レベルを\n50から60に増加します。\n\n※コダマ詳細-アイテムメニューで\n　使用できます。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (10003, \"不浄の霊珠\",\"ふじょうのれいじゅ\", 2, 10003, 70, 100000, \"コダマの最大レベルを\n60から70に増加します。\n\n※コダマ詳細-アイテムメニューで\n　使用できます。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (10004, \"奇跡の霊珠\",\"きせきのれいじゅ\", 2, 10004, 80, 1000000, \"コダマの最大レベルを\n70から80に増加します。\n\n※コダマ詳細-アイテムメニューで\n　使用できます。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (10005, \"極致の霊珠\",\"きょくちのれいじゅ\", 2, 10005, 90, 10000000, \"コダマの最大レベルを\n80から90に増加します。\n\n※コダマ詳細-アイテムメニューで\n　使用できます。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (10006, \"天元の霊珠\",\"てんげんのれいじゅ\", 2, 10006, 100, 100000000, \"コダマの最大レベルを\n90から100に増加します。\n\n※コダマ詳細-アイテムメニューで\n　使用できます。\")";
			db.execSQL(query);
			// 10099 keeps value 100 and prize 100, outside the tenfold prize ladder of the orbs
			// above it.
			query = "INSERT INTO item_m VALUES (10099, \"還元の霊珠\",\"かんげんのれいじゅ\", 2, 10099, 100, 100, \"コダマの最大レベルを50まで下げ\n使用していた霊珠を再獲得できます。\n\n※コダマ詳細-アイテムメニューで\n　使用できます。\")";
			db.execSQL(query);
			// For 10111 to 10115 and 10119 the values 1 to 5 and 9 sit beside texts naming Ｎ, Ａ,
			// Ｓ, Ｈ, Ｄ and ＡＤ, the letters carried by unit ids ending in those digits, e.g. value 2
			// at 10112 and Ａ魔理沙 at 100022.
			query = "INSERT INTO item_m VALUES (10111, \"不偏の霊珠\",\"ふへんのれいじゅ\", 2, 10111, 1, 1000000, \"一部のコダマをＮタイプへ進化させます。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (10112, \"剛力の霊珠\",\"ごうりきのれいじゅ\", 2, 10112, 2, 1000000, \"一部のコダマをＡタイプへ進化させます。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (10113, \"疾風の霊珠\",\"はやてのれいじゅ\", 2, 10113, 3, 1000000, \"一部のコダマをＳタイプへ進化させます。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (10114, \"祝福の霊珠\",\"しゅくふくのれいじゅ\", 2, 10114, 4, 1000000, \"一部のコダマをＨタイプへ進化させます。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (10115, \"守護の霊珠\",\"しゅごのれいじゅ\", 2, 10115, 5, 1000000, \"一部のコダマをＤタイプへ進化させます。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (10116, \"夢幻の霊珠\",\"むげんのれいじゅ\", 2, 10116, 6, 100000000, \"一部のコダマを\n特別なタイプへ進化させます。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (10119, \"一夜の霊珠\",\"いちやのれいじゅ\", 2, 10119, 9, 100000000, \"一部のコダマをＡＤタイプへ進化させます。\")";
			db.execSQL(query);
			// For the beers sort is 1001 to 1004 rather than the item id, and value and prize both
			// equal the BP amount in the text: 11002 holds 500 and 500 and its text says 500.
			query = "INSERT INTO item_m VALUES (11001, \"イージービール\",\"びーる1\", 2, 1001, 100, 100, \"ＢＰが100増えます。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (11002, \"ノーマルビール\",\"びーる2\", 2, 1002, 500, 500, \"ＢＰが500増えます。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (11003, \"ハードビール\",\"びーる3\", 2, 1003, 2000, 2000, \"ＢＰが2000増えます。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (11004, \"ルナティックビール\",\"びーる4\", 2, 1004, 10000, 10000, \"ＢＰが10000増えます。\")";
			db.execSQL(query);
			// The three books have value 0 and differ only in prize, 10000000, 50000000 and
			// 1000000.
			query = "INSERT INTO item_m VALUES (21001, \"禁呪の書\",\"きんじゅのしょ\", 2, 21001, 0, 10000000, \"コダマのスペルを強化します。\n\n※コダマ詳細-スペルメニューで\n　本アイコンをタップすると\n　使用できます。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (21002, \"覚醒の書\",\"かくせいのしょ\", 2, 21002, 0, 50000000, \"コダマのスキルを強化します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (21009, \"初心の書\",\"しょしんのしょ\", 2, 21009, 0, 1000000, \"強化されたスペルとスキルを\n強化前の状態に戻します。\n禁呪の書や覚醒の書など\n強化に用いたアイテムは\n払い戻されます。\")";
			db.execSQL(query);

			// 素材アイテム
			query = "INSERT INTO item_m VALUES (30001, \"白瓏石\",\"はくろうせき\", 3, 30001, 0, 1000, \"霊具の材料になる霊石です。\nお店で買い取ってくれます。\")";
			// Material items, type 3, all have value 0; prize climbs 1000, 4000, 20000 and on to
			// 200000000 across the nine rows, in step with texts that promise a rising sale value.
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (30002, \"風魔鉄\",\"ふうまてつ\", 3, 30002, 0, 4000, \"特殊な霊力を帯びた金属です。\n売ればお小遣い程度にはなります。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (30003, \"蒼鋼玉\",\"そうこうぎょく\", 3, 30003, 0, 20000, \"研磨剤としても使われる硬い霊石です。\n悪くない値で売れます。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (30004, \"風緑石\",\"ふうりょくせき\", 3, 30004, 0, 100000, \"淡い黄緑色の輝きが\n特徴的な霊石です。\nそこそこ高値で売れます。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (30005, \"魔紅石\",\"まこうせき\", 3, 30005, 0, 400000, \"妖艶な輝きを放つ貴重な霊石です。\n高値で売れます。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (30006, \"虹玻璃\",\"にじはり\", 3, 30006, 0, 2000000, \"複数の色彩を持つ珍しい霊石です。\nかなりの高値で売れます。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (30007, \"浮遊石\",\"ふゆうせき\", 3, 30007, 0, 10000000, \"強い巫力を持つ希少な霊石です。\n非常に高値で売れます。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (30008, \"月天石\",\"げってんせき\", 3, 30008, 0, 40000000, \"透き通るように輝く\n白銀色の霊石です。\n極めて高値で売れます。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (30009, \"博麗の涙\",\"はくれいのなみだ\", 3, 30009, 0, 200000000, \"神をも魅了する煌きを放つ宝石です。\n空恐ろしい価格で売れます。\")";
			db.execSQL(query);

			//パッシブスキル
			query = "INSERT INTO item_m VALUES (100001, \"霊撃札\",\"れいげきふだ\", 4, 0, 0, 1000, \"与ダメージが５％上昇します。\")";
			// Type 4 rows set sort and value to 0 and carry their tier in prize, which is 10 to
			// the power of the id's last digit plus 2 in every row of this block: 100001 gives
			// 1000, 110104 ends in 4 and gives 1000000, 120026 ends in 6 and gives 100000000.
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (100002, \"苦無\",\"くない\", 4, 0, 0, 10000, \"与ダメージが１０％上昇します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (100003, \"七支刀\",\"しちしとう\", 4, 0, 0, 100000, \"与ダメージが１５％上昇します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (100004, \"鬼切丸\",\"おにきりまる\", 4, 0, 0, 1000000, \"与ダメージが２０％上昇します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (100005, \"布都御魂\",\"ふつのみたま\", 4, 0, 0, 10000000, \"与ダメージが２５％上昇します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (100006, \"星鏡\",\"ほしかがみ\", 4, 0, 0, 100000000, \"与ダメージが３０％上昇します。\")";
			db.execSQL(query);
			// Rows sharing all but the last digit share one effect wording and differ only in
			// percentage and tier, as 100013 to 100016 raising damage and VP use by 25 to 40
			// percent.
			query = "INSERT INTO item_m VALUES (100013, \"トランスリング\",\"とらんすりんぐ\", 4, 0, 0, 100000, \"与ダメージと消費ＶＰが２５％上昇します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (100014, \"紫魂の杖\",\"しこんのつえ\", 4, 0, 0, 1000000, \"与ダメージと消費ＶＰが３０％上昇します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (100015, \"村正\",\"むらまさ\", 4, 0, 0, 10000000, \"与ダメージと消費ＶＰが３５％上昇します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (100016, \"カオスブレイド\",\"かおすぶれいど\", 4, 0, 0, 100000000, \"与ダメージと消費ＶＰが４０％上昇します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (100023, \"キラーピアス\",\"きらーぴあす\", 4, 0, 0, 100000, \"３０％の確率で\n与えるダメージが４０％上昇します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (100024, \"死神の鎌\",\"しにがみのかま\", 4, 0, 0, 1000000, \"３０％の確率で\n与えるダメージが６０％上昇します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (100025, \"梓弓\",\"あずさゆみ\", 4, 0, 0, 10000000, \"３０％の確率で\n与えるダメージが８０％上昇します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (100026, \"陰陽玉\",\"おんみょうだま\", 4, 0, 0, 100000000, \"３０％の確率で\n与えるダメージが１００％上昇します。\")";
			db.execSQL(query);
			// 100032 to 100036 trade a fixed 20 percent speed loss for 20 to 40 percent more
			// damage; their prizes start at 10000 because the ids start at digit 2.
			query = "INSERT INTO item_m VALUES (100032, \"斬馬刀\",\"ざんばとう\", 4, 0, 0, 10000, \"与ダメージが２０％上昇しますが\n速度が２０％減少します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (100033, \"メガトンハンマー\",\"めがとんはんまー\", 4, 0, 0, 100000, \"与ダメージが２５％上昇しますが\n速度が２０％減少します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (100034, \"ミスリルアクス\",\"みすりるあくす\", 4, 0, 0, 1000000, \"与ダメージが３０％上昇しますが\n速度が２０％減少します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (100035, \"鬼人の斧\",\"きじんのおの\", 4, 0, 0, 10000000, \"与ダメージが３５％上昇しますが\n速度が２０％減少します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (100036, \"ガイアクリーヴァー\",\"がいあくりーうぁー\", 4, 0, 0, 100000000, \"与ダメージが４０％上昇しますが\n速度が２０％減少します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (100044, \"ワールウィンド\",\"わーるうぃんど\", 4, 0, 0, 1000000, \"与ダメージが１０％上昇します。\n更に速度が１０％上昇します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (100045, \"クトネシリカ\",\"くとねしりか\", 4, 0, 0, 10000000, \"与ダメージが１５％上昇します。\n更に速度が１０％上昇します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (100046, \"グングニル\",\"ぐんぐにる\", 4, 0, 0, 100000000, \"与ダメージが２０％上昇します。\n更に速度が１０％上昇します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (100054, \"ミスリルソード\",\"みすりるそーど\", 4, 0, 0, 1000000, \"与ダメージが１０％上昇します。\n更に消費ＶＰが４０％減少します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (100055, \"大通連\",\"だいつうれん\", 4, 0, 0, 10000000, \"与ダメージが１５％上昇します。\n更に消費ＶＰが４０％減少します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (100056, \"アゾート\",\"あぞーと\", 4, 0, 0, 100000000, \"与ダメージが２０％上昇します。\n更に消費ＶＰが４０％減少します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (100066, \"エクスカリバー\",\"えくすかりばー\", 4, 0, 0, 100000000, \"与ダメージが２５％上昇します。\n更に被ダメージが１０％減少します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (100104, \"サンダーブレード\",\"さんだーぶれーど\", 4, 0, 0, 1000000, \"与ダメージが１０％上昇します。\n更に３０％の確率で麻痺させます。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (100105, \"雷切\",\"らいきり\", 4, 0, 0, 10000000, \"与ダメージが１５％上昇します。\n更に３０％の確率で麻痺させます。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (100106, \"メイスオブゼウス\",\"めいすおぶぜうす\", 4, 0, 0, 100000000, \"与ダメージが２０％上昇します。\n更に３０％の確率で麻痺させます。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (100114, \"ファイアビュート\",\"ふぁいあびゅーと\", 4, 0, 0, 1000000, \"与ダメージが１５％上昇します。\n更に５０％の確率で火傷させます。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (100115, \"阿修羅\",\"あしゅら\", 4, 0, 0, 10000000, \"与ダメージが２０％上昇します。\n更に５０％の確率で火傷させます。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (100116, \"レーヴァテイン\",\"れーうぁていん\", 4, 0, 0, 100000000, \"与ダメージが２５％上昇します。\n更に５０％の確率で火傷させます。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (100124, \"アイスブランド\",\"あいすぶらんど\", 4, 0, 0, 1000000, \"与ダメージが１０％上昇します。\n更に２０％の確率で凍らせます。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (100125, \"村雨\",\"むらさめ\", 4, 0, 0, 10000000, \"与ダメージが１５％上昇します。\n更に２０％の確率で凍らせます。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (100126, \"コキュートス\",\"こきゅーとす\", 4, 0, 0, 100000000, \"与ダメージが２０％上昇します。\n更に２０％の確率で凍らせます。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (100136, \"鈴蘭灯\",\"すずらんとう\", 4, 0, 0, 100000000, \"与ダメージが１０％上昇します。\n更に毒にします。\")";
			db.execSQL(query);

			// The 110xxx block covers damage taken, stat drops, ailments and fainting, with the
			// same prize rule, e.g. 110041 ends in 1 and has prize 1000.
			query = "INSERT INTO item_m VALUES (110001, \"鍋のふた\",\"なべのふた\", 4, 0, 0, 1000, \"被ダメージが５％減少します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (110002, \"特注の日傘\",\"とくちゅうのひがさ\", 4, 0, 0, 10000, \"被ダメージが１０％減少します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (110003, \"フォースシールド\",\"ふぉーすしーるど\", 4, 0, 0, 100000, \"被ダメージが１５％減少します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (110004, \"ミスリルシールド\",\"みすりるしーるど\", 4, 0, 0, 1000000, \"被ダメージが２０％減少します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (110005, \"ドラゴンシールド\",\"どらごんしーるど\", 4, 0, 0, 10000000, \"被ダメージが２５％減少します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (110006, \"アイギス\",\"あいぎす\", 4, 0, 0, 100000000, \"被ダメージが３０％減少します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (110013, \"忍装束\",\"しのびしょうぞく\", 4, 0, 0, 100000, \"被ダメージが５％減少します。\n更に速度が１０％上昇します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (110014, \"エンゼルローブ\",\"えんぜるろーぶ\", 4, 0, 0, 1000000, \"被ダメージが１０％減少します。\n更に速度が１０％上昇します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (110015, \"チャイナドレス\",\"ちゃいなどれす\", 4, 0, 0, 10000000, \"被ダメージが１５％減少します。\n更に速度が１０％上昇します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (110016, \"天の羽衣\",\"てんのはごろも\", 4, 0, 0, 100000000, \"被ダメージが２０％減少します。\n更に速度が１０％上昇します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (110023, \"鎖帷子\",\"くさりかたびら\", 4, 0, 0, 100000, \"被ダメージが２０％減少しますが\n速度も２０％減少します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (110024, \"亀の甲羅\",\"かめのこうら\", 4, 0, 0, 1000000, \"被ダメージが２５％減少しますが\n速度も２０％減少します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (110025, \"避来矢\",\"ひらいし\", 4, 0, 0, 10000000, \"被ダメージが３０％減少しますが\n速度も２０％減少します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (110026, \"イモータル\",\"いもーたる\", 4, 0, 0, 100000000, \"被ダメージが３５％減少しますが\n速度も２０％減少します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (110033, \"ビロードケープ\",\"びろおーどけーぷ\", 4, 0, 0, 100000, \"効果抜群の攻撃を受けた時、\n被ダメージが２０％減少します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (110034, \"カメレオンローブ\",\"かめれおんろーぶ\", 4, 0, 0, 1000000, \"効果抜群の攻撃を受けた時、\n被ダメージが３０％減少します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (110035, \"夜の帳\",\"よるのとばり\", 4, 0, 0, 10000000, \"効果抜群の攻撃を受けた時、\n被ダメージが４０％減少します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (110036, \"魂鏡\",\"たまかがみ\", 4, 0, 0, 100000000, \"効果抜群の攻撃を受けた時、\n被ダメージが５０％減少します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (110041, \"ルナハーブ\",\"るなはーぶ\", 4, 0, 0, 1000, \"能力減少を一度だけ防ぎます。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (110042, \"八意印の置き薬\",\"やごころのくすり\", 4, 0, 0, 10000, \"状態異常を一度だけ防ぎます。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (110043, \"雛人形\",\"ひなにんぎょう\", 4, 0, 0, 100000, \"能力減少を防ぎます。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (110044, \"ローリエクラウン\",\"ろーりえくらうん\", 4, 0, 0, 1000000, \"状態異常を防ぎます。\")";
			db.execSQL(query);
			// 110101 to 110106 raise the fainting guard by 10 percent per tier, 10 at prize 1000
			// up to 60 at prize 100000000.
			query = "INSERT INTO item_m VALUES (110101, \"懐に忍ばす数珠\",\"ふところにじゅず\", 4, 0, 0, 1000, \"１０％の確率で気絶を防ぎます。\n一度の戦闘で一回しか発動しません。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (110102, \"ブルータリスマン\",\"ぶるーたりすまん\", 4, 0, 0, 10000, \"２０％の確率で気絶を防ぎます。\n一度の戦闘で一回しか発動しません。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (110103, \"形見の指輪\",\"かたみのゆびわ\", 4, 0, 0, 100000, \"３０％の確率で気絶を防ぎます。\n一度の戦闘で一回しか発動しません。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (110104, \"セフィラストーン\",\"せふぃらすとーん\", 4, 0, 0, 1000000, \"４０％の確率で気絶を防ぎます。\n一度の戦闘で一回しか発動しません。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (110105, \"ラストメモリー\",\"らすとめもりー\", 4, 0, 0, 10000000, \"５０％の確率で気絶を防ぎます。\n一度の戦闘で一回しか発動しません。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (110106, \"夢鏡\",\"ゆめかがみ\", 4, 0, 0, 100000000, \"６０％の確率で気絶を防ぎます。\n一度の戦闘で一回しか発動しません。\")";
			db.execSQL(query);

			// The 120xxx block covers speed and acting first; 120013 to 120016 follow the prize
			// rule from 100000 to 100000000.
			query = "INSERT INTO item_m VALUES (120001, \"疾風の簪\",\"はやてのかんざし\", 4, 0, 0, 1000, \"速度が５％上昇します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (120002, \"魔女の箒\",\"まじょのほうき\", 4, 0, 0, 10000, \"速度が１０％上昇します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (120003, \"ジェットブーツ\",\"じぇっとぶーつ\", 4, 0, 0, 100000, \"速度が１５％上昇します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (120004, \"赤い靴\",\"あかいくつ\", 4, 0, 0, 1000000, \"速度が２０％上昇します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (120005, \"タラリア\",\"たらりあ\", 4, 0, 0, 10000000, \"速度が２５％上昇します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (120006, \"時渡りの羽根\",\"ときわたりのはね\", 4, 0, 0, 100000000, \"速度が３０％上昇します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (120013, \"宵越しの銭\",\"よいごしのぜに\", 4, 0, 0, 100000, \"２０％の確率で先制行動できます。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (120014, \"てゐカード\",\"てゐかーど\", 4, 0, 0, 1000000, \"３０％の確率で先制行動できます。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (120015, \"ガラスの靴\",\"がらすのくつ\", 4, 0, 0, 10000000, \"４０％の確率で先制行動できます。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (120016, \"時鏡\",\"ときかがみ\", 4, 0, 0, 100000000, \"５０％の確率で先制行動できます。\")";
			db.execSQL(query);

			// 120026 joins speed with lower VP use and takes the top prize tier from its trailing
			// 6.
			query = "INSERT INTO item_m VALUES (120026, \"セパレート\",\"セパレート\", 4, 0, 0, 100000000, \"速度が２０％上昇します。\n更に消費ＶＰが５０％減少します。\")";
			db.execSQL(query);
			
			// The 130xxx block lowers VP cost 20 percent per tier, from 130001 up to 100 percent
			// at 130005, before 130006 adds a damage-taken cut at the same 100 percent.
			query = "INSERT INTO item_m VALUES (130001, \"ムーンイヤリング\",\"むーんいやりんぐ\", 4, 0, 0, 1000, \"消費ＶＰが２０％減少します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (130002, \"スターバッジ\",\"すたーばっじ\", 4, 0, 0, 10000, \"消費ＶＰが４０％減少します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (130003, \"ミスティシンボル\",\"みすてぃしんぼる\", 4, 0, 0, 100000, \"消費ＶＰが６０％減少します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (130004, \"ミスリルサークレット\",\"みすりるさーくれっと\", 4, 0, 0, 1000000, \"消費ＶＰが８０％減少します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (130005, \"クリスタルオーブ\",\"くりすたるおーぶ\", 4, 0, 0, 10000000, \"消費ＶＰが１００％減少します。\")";
			db.execSQL(query);
			query = "INSERT INTO item_m VALUES (130006, \"月鏡\",\"つきかがみ\", 4, 0, 0, 100000000, \"被ダメージが５％減少します。\n更に消費ＶＰが１００％減少します。\")";
			db.execSQL(query);

			//服
			query = "INSERT INTO dress_m VALUES (2, 2,\"霊夢の衣装\",\"れいむ\")";
			// Dress ids start at 2 and skip numbers such as 17, 34 and 38, so code must not assume
			// consecutive ids; plain outfits use sort 2.
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (3, 2,\"魔理沙の衣装\",\"まりさ\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (4, 2,\"阿求の衣装\",\"あきゅう\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (5, 2,\"華扇の衣装\",\"かせん\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (6, 2,\"アリスの衣装\",\"ありす\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (7, 2,\"文の衣装\",\"あや\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (8, 2,\"弁々の衣装\",\"べんべん\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (9, 2,\"橙の衣装\",\"ちぇん\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (10, 2,\"チルノの衣装\",\"ちるの\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (11, 2,\"大妖精の衣装\",\"だいようせい\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (12, 2,\"永琳の衣装\",\"えいりん\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (13, 2,\"フランドールの衣装\",\"ふらんどーる\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (14, 2,\"はたての衣装\",\"はたて\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (15, 2,\"聖の衣装\",\"ひじり\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (16, 2,\"雛の衣装\",\"ひな\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (18, 2,\"一輪の衣装\",\"いちりん\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (19, 2,\"衣玖の衣装\",\"いく\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (20, 2,\"影狼の衣装\",\"かげろう\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (21, 2,\"輝夜の衣装\",\"かぐや\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (22, 2,\"神奈子の衣装\",\"かなこ\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (23, 2,\"慧音の衣装\",\"けいね\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (24, 2,\"EX慧音の衣装\",\"けいねEX\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (25, 2,\"キスメの衣装\",\"きすめ\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (26, 2,\"小悪魔の衣装\",\"こあくま\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (27, 2,\"小傘の衣装\",\"こがさ\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (28, 2,\"こいしの衣装\",\"こいし\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (29, 2,\"こころの衣装\",\"こころ\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (30, 2,\"小町の衣装\",\"こまち\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (31, 2,\"響子の衣装\",\"きょうこ\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (32, 2,\"リリーブラックの衣装\",\"りりーぶらっく\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (33, 2,\"リリーホワイトの衣装\",\"りりーほわいと\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (35, 2,\"美鈴の衣装\",\"めいりん\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (36, 2,\"メルランの衣装\",\"めるらん\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (37, 2,\"メディスンの衣装\",\"めでぃすん\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (39, 2,\"穣子の衣装\",\"みのりこ\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (40, 2,\"ミスティアの衣装\",\"みすてぃあ\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (41, 2,\"妹紅の衣装\",\"もこう\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (42, 2,\"椛の衣装\",\"もみじ\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (43, 2,\"村紗の衣装\",\"むらさ\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (44, 2,\"ナズーリンの衣装\",\"なずーりん\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (45, 2,\"にとりの衣装\",\"にとり\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (46, 2,\"ぬえの衣装\",\"ぬえ\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (47, 2,\"燐の衣装\",\"りん\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (48, 2,\"パルスィの衣装\",\"ぱるすぃ\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (49, 2,\"パチュリーの衣装\",\"ぱちゅりー\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (50, 2,\"雷鼓の衣装\",\"らいこ\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (51, 2,\"藍の衣装\",\"らん\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (52, 2,\"レミリアの衣装\",\"れみりあ\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (53, 2,\"レティの衣装\",\"れてぃ\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (54, 2,\"リグルの衣装\",\"りぐる\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (55, 2,\"霖之助の衣装\",\"りんのすけ\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (56, 2,\"リリカの衣装\",\"りりか\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (57, 2,\"ルーミアの衣装\",\"るーみあ\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (58, 2,\"ルナサの衣装\",\"るなさ\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (59, 2,\"咲夜の衣装\",\"さくや\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (60, 2,\"早苗の衣装\",\"さなえ\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (61, 2,\"さとりの衣装\",\"さとり\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (63, 2,\"正邪の衣装\",\"せいじゃ\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (64, 2,\"赤蛮奇の衣装\",\"せきばんき\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (65, 2,\"上海人形の衣装\",\"しゃんはいにんぎょう\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (66, 2,\"針妙丸の衣装\",\"しんみょうまる\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (67, 2,\"静葉の衣装\",\"しずは\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (68, 2,\"映姫の衣装\",\"えいき\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (69, 2,\"萃香の衣装\",\"すいか\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (70, 2,\"諏訪子の衣装\",\"すわこ\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (71, 2,\"てゐの衣装\",\"てゐ\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (72, 2,\"天子の衣装\",\"てんし\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (74, 2,\"星の衣装\",\"しょう\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (75, 2,\"鈴仙の衣装\",\"れいせん\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (76, 2,\"空の衣装\",\"うつほ\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (77, 2,\"わかさぎ姫の衣装\",\"わかさぎひめ\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (78, 2,\"紫の衣装\",\"ゆかり\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (79, 2,\"ヤマメの衣装\",\"やまめ\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (80, 2,\"八橋の衣装\",\"やつはし\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (82, 2,\"妖夢の衣装\",\"ようむ\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (83, 2,\"勇儀の衣装\",\"ゆうぎ\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (84, 2,\"幽香の衣装\",\"ゆうか\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (85, 2,\"幽々子の衣装\",\"ゆゆこ\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (86, 2,\"理香子の衣装\",\"りかこ\")";
			db.execSQL(query);
			// 87 uses kana ありす旧 so it stays apart from outfit 6, whose kana is ありす.
			query = "INSERT INTO dress_m VALUES (87, 2,\"ありすの衣装\",\"ありす旧\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (88, 2,\"る～ことの衣装\",\"る～こと\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (89, 2,\"サラの衣装\",\"さら\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (90, 2,\"里香の衣装\",\"りか\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (91, 2,\"神綺の衣装\",\"しんき\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (92, 2,\"スターサファイアの衣装\",\"すたーさふぁいあ\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (93, 2,\"サニーミルクの衣装\",\"さにーみるく\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (94, 2,\"朱鷺子の衣装\",\"ときこ\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (95, 2,\"豊姫の衣装\",\"とよひめ\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (96, 2,\"依姫の衣装\",\"よりひめ\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (97, 2,\"ユキの衣装\",\"ゆき\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (98, 2,\"夢美の衣装\",\"ゆめみ\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (99, 2,\"ちゆりの衣装\",\"ちゆり\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (100, 2,\"エレンの衣装\",\"えれん\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (101, 2,\"エリーの衣装\",\"えりー\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (102, 2,\"幻月の衣装\",\"げんげつ\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (103, 2,\"カナの衣装\",\"かな\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (104, 2,\"小兎姫の衣装\",\"ことひめ\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (105, 2,\"くるみの衣装\",\"くるみ\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (106, 2,\"ルイズの衣装\",\"るいず\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (107, 2,\"ルナチャイルドの衣装\",\"るなちゃいるど\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (108, 2,\"マイの衣装\",\"まい\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (109, 2,\"メリーの衣装\",\"めりー\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (110, 2,\"夢月の衣装\",\"むげつ\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (111, 2,\"オレンジの衣装\",\"おれんじ\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (112, 2,\"蓮子の衣装\",\"れんこ\")";
			db.execSQL(query);
			// From here the ＡＤ outfits use sort 3, while their dress_kana repeats the base
			// outfit's kana, 113 and 3 both giving まりさ.
			query = "INSERT INTO dress_m VALUES (113, 3,\"ＡＤマリサの衣装\",\"まりさ\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (114, 3,\"ＡＤ美鈴の衣装\",\"めいりん\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (115, 3,\"ＡＤミスティアの衣装\",\"みすてぃあ\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (116, 3,\"ＡＤてゐの衣装\",\"てゐ\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (117, 3,\"ＡＤ鈴仙の衣装\",\"れいせん\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (118, 3,\"ＡＤ妖夢の衣装\",\"ようむ\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (119, 3,\"ＡＤチルノの衣装\",\"ちるの\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (120, 2,\"セレナの衣装\",\"せれな\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (126, 2,\"コンガラの衣装\",\"こんがら\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (130, 3,\"ＡＤレティの衣装\",\"れてぃ\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (131, 3,\"ＡＤ妹紅の衣装\",\"もこう\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (132, 3,\"ＡＤ紫の衣装\",\"ゆかり\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (133, 3,\"ＡＤ橙の衣装\",\"ちぇん\")";
			db.execSQL(query);
			query = "INSERT INTO dress_m VALUES (136, 2,\"シュガーサテラの衣装\",\"しゅがーさてら\")";
			db.execSQL(query);
			// 137 uses kana れいせん2 and so does not repeat 75's れいせん, whereas the ＡＤ row 117 shares
			// that kana.
			query = "INSERT INTO dress_m VALUES (137, 2,\"レイセンの衣装\",\"れいせん2\")";
			db.execSQL(query);
			
			// Marking success only after the last dress row means unit, item and dress rows are
			// committed together or not at all.
			db.setTransactionSuccessful();
			
		}catch(SQLException e){
			// A caught SQLException is printed and the method returns normally, with every insert
			// of this call rolled back by endTransaction.
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
	}

    // Fills the unit_learn_m master table inside a transaction.
    public void masterInitializeUnitLearn(SQLiteDatabase db) {
        // Transaction start.
        db.beginTransaction();

        try {
            Log.d("Debug", "DataSet_masterInitializeUnitLearn_InsertRecord");

            // Each row is unit_id, type, no, skill_id. Per unit there is one type 2 row with no 1
            // and type 1 rows numbered from 1, two for a base unit ending in 0 and four for a
            // lettered form. Skill ids mostly begin with the unit's first five digits, 100010
            // learning 10001001, and end in 001 or 003 for type 2 and odd numbers from 011 for
            // type 1.
            db.execSQL("INSERT INTO unit_learn_m VALUES (100010, 2, 1, 10001001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100010, 1, 1, 10001011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100010, 1, 2, 10001013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100011, 2, 1, 10001001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100011, 1, 1, 10001011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100011, 1, 2, 10001013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100011, 1, 3, 10001015)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100011, 1, 4, 10001017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100012, 2, 1, 10001001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100012, 1, 1, 10001011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100012, 1, 2, 10001013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100012, 1, 3, 10001019)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100012, 1, 4, 10001021)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100013, 2, 1, 10001001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100013, 1, 1, 10001011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100013, 1, 2, 10001013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100013, 1, 3, 10001023)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100013, 1, 4, 10001025)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100015, 2, 1, 10001001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100015, 1, 1, 10001011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100015, 1, 2, 10001031)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100015, 1, 3, 10001027)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100015, 1, 4, 10001023)");
            // 100016 takes 10001003 for its type 2 row where its sibling forms take 10001001, so
            // forms of one character can differ in that slot.
            db.execSQL("INSERT INTO unit_learn_m VALUES (100016, 2, 1, 10001003)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100016, 1, 1, 10001011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100016, 1, 2, 10001013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100016, 1, 3, 10001033)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100016, 1, 4, 10001035)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100020, 2, 1, 10002001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100020, 1, 1, 10002011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100020, 1, 2, 10002013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100021, 2, 1, 10002001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100021, 1, 1, 10002011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100021, 1, 2, 10002013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100021, 1, 3, 10002015)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100021, 1, 4, 10002017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100022, 2, 1, 10002001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100022, 1, 1, 10002011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100022, 1, 2, 10002013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100022, 1, 3, 10002019)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100022, 1, 4, 10002021)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100023, 2, 1, 10002001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100023, 1, 1, 10002011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100023, 1, 2, 10002013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100023, 1, 3, 10002023)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100023, 1, 4, 10002025)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100025, 2, 1, 10002001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100025, 1, 1, 10002011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100025, 1, 2, 10002013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100025, 1, 3, 10002027)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100025, 1, 4, 10002029)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100026, 2, 1, 10002001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100026, 1, 1, 10002011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100026, 1, 2, 10002013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100026, 1, 3, 10002031)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100026, 1, 4, 10002017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100029, 2, 1, 10002001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100029, 1, 1, 10002011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100029, 1, 2, 10002013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100029, 1, 3, 10002033)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100029, 1, 4, 10002015)");
            // The 10405x rows borrow skills of the 10903x family, such as 10903003 and 10903021,
            // alongside their own 10405011 series, so one skill id can be learned by units of more
            // than one family.
            db.execSQL("INSERT INTO unit_learn_m VALUES (104050, 2, 1, 10903003)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (104050, 1, 1, 10405011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (104050, 1, 2, 10405013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (104051, 2, 1, 10903003)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (104051, 1, 1, 10405011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (104051, 1, 2, 10405013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (104051, 1, 3, 10903021)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (104051, 1, 4, 10903013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (104053, 2, 1, 10903003)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (104053, 1, 1, 10405011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (104053, 1, 2, 10405013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (104053, 1, 3, 10405015)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (104053, 1, 4, 10903021)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (106010, 2, 1, 10601001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (106010, 1, 1, 10601011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (106010, 1, 2, 10601013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (106011, 2, 1, 10601001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (106011, 1, 1, 10601011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (106011, 1, 2, 10601013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (106011, 1, 3, 10601015)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (106011, 1, 4, 10601017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (106013, 2, 1, 10601001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (106013, 1, 1, 10601011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (106013, 1, 2, 10601013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (106013, 1, 3, 10601017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (106013, 1, 4, 10601021)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (106014, 2, 1, 10601001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (106014, 1, 1, 10601011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (106014, 1, 2, 10601013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (106014, 1, 3, 10601019)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (106014, 1, 4, 10601015)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (106016, 2, 1, 10601003)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (106016, 1, 1, 10601011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (106016, 1, 2, 10601021)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (106016, 1, 3, 10601023)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (106016, 1, 4, 10601025)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (107040, 2, 1, 10704001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (107040, 1, 1, 10704011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (107040, 1, 2, 10704013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (107041, 2, 1, 10704001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (107041, 1, 1, 10704011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (107041, 1, 2, 10704013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (107041, 1, 3, 10704015)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (107041, 1, 4, 10704017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (107043, 2, 1, 10704001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (107043, 1, 1, 10704011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (107043, 1, 2, 10704013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (107043, 1, 3, 10704017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (107043, 1, 4, 10704019)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (107044, 2, 1, 10704001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (107044, 1, 1, 10704011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (107044, 1, 2, 10704013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (107044, 1, 3, 10704019)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (107044, 1, 4, 10704015)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108040, 2, 1, 10804001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108040, 1, 1, 10804011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108040, 1, 2, 10804013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108041, 2, 1, 10804001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108041, 1, 1, 10804011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108041, 1, 2, 10804013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108041, 1, 3, 10804015)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108041, 1, 4, 10804017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108043, 2, 1, 10804001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108043, 1, 1, 10804011)");
            // A skill may appear at different positions for different units: 10804025 is no 2 for
            // 108043 and 108049, while 10804017 is no 4 for several forms.
            db.execSQL("INSERT INTO unit_learn_m VALUES (108043, 1, 2, 10804025)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108043, 1, 3, 10804019)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108043, 1, 4, 10804017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108044, 2, 1, 10804001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108044, 1, 1, 10804011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108044, 1, 2, 10804013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108044, 1, 3, 10804021)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108044, 1, 4, 10804017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108049, 2, 1, 10804001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108049, 1, 1, 10804011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108049, 1, 2, 10804025)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108049, 1, 3, 10804023)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108049, 1, 4, 10804015)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108080, 2, 1, 10808001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108080, 1, 1, 10808011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108080, 1, 2, 10808013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108081, 2, 1, 10808001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108081, 1, 1, 10808011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108081, 1, 2, 10808013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108081, 1, 3, 10808015)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108081, 1, 4, 10808017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108082, 2, 1, 10808001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108082, 1, 1, 10808011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108082, 1, 2, 10808013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108082, 1, 3, 10808017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108082, 1, 4, 10808019)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108084, 2, 1, 10808001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108084, 1, 1, 10808011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108084, 1, 2, 10808023)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108084, 1, 3, 10808021)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108084, 1, 4, 10808017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108089, 2, 1, 10808001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108089, 1, 1, 10808011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108089, 1, 2, 10808013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108089, 1, 3, 10808025)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (108089, 1, 4, 10808015)");
            // Units 100010 to 100016, 109020 to 109025, 109050 to 109053 and 109510 to 109514 have
            // learn rows but no unit_m row, so skills only they learn get the attribute fallback
            // in masterInitializeSkill.
            db.execSQL("INSERT INTO unit_learn_m VALUES (109020, 2, 1, 10902001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109020, 1, 1, 10902011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109020, 1, 2, 10902013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109021, 2, 1, 10902001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109021, 1, 1, 10902011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109021, 1, 2, 10902013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109021, 1, 3, 10902015)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109021, 1, 4, 10902017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109023, 2, 1, 10902001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109023, 1, 1, 10902011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109023, 1, 2, 10902013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109023, 1, 3, 10902019)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109023, 1, 4, 10902017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109024, 2, 1, 10902001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109024, 1, 1, 10902011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109024, 1, 2, 10902013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109024, 1, 3, 10902021)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109024, 1, 4, 10902017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109025, 2, 1, 10902001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109025, 1, 1, 10902011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109025, 1, 2, 10902013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109025, 1, 3, 10902017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109025, 1, 4, 10902019)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109030, 2, 1, 10903001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109030, 1, 1, 10903011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109030, 1, 2, 10903013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109031, 2, 1, 10903001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109031, 1, 1, 10903011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109031, 1, 2, 10903013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109031, 1, 3, 10903015)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109031, 1, 4, 10903017)");
            // 109032 switches its type 2 row to 10903003, the skill the 10405x units also learn;
            // in masterInitializeSkill MIN(attr1) over 27, 27, 27 from the 10405x learners and 12
            // from 109032 and 109034 gives that skill attr 12.
            db.execSQL("INSERT INTO unit_learn_m VALUES (109032, 2, 1, 10903003)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109032, 1, 1, 10903011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109032, 1, 2, 10903013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109032, 1, 3, 10903017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109032, 1, 4, 10903019)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109034, 2, 1, 10903003)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109034, 1, 1, 10903011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109034, 1, 2, 10903013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109034, 1, 3, 10903021)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109034, 1, 4, 10903019)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109050, 2, 1, 10905001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109050, 1, 1, 10905011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109050, 1, 2, 10905013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109051, 2, 1, 10905001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109051, 1, 1, 10905011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109051, 1, 2, 10905013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109051, 1, 3, 10905015)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109051, 1, 4, 10905017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109052, 2, 1, 10905003)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109052, 1, 1, 10905011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109052, 1, 2, 10905013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109052, 1, 3, 10905019)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109052, 1, 4, 10905021)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109053, 2, 1, 10905001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109053, 1, 1, 10905011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109053, 1, 2, 10905013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109053, 1, 3, 10905021)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109053, 1, 4, 10905023)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109510, 2, 1, 10951001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109510, 1, 1, 10951011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109510, 1, 2, 10951013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109511, 2, 1, 10951001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109511, 1, 1, 10951011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109511, 1, 2, 10951013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109511, 1, 3, 10951015)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109511, 1, 4, 10951017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109512, 2, 1, 10951001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109512, 1, 1, 10951011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109512, 1, 2, 10951013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109512, 1, 3, 10951019)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109512, 1, 4, 10951015)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109513, 2, 1, 10951001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109513, 1, 1, 10951011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109513, 1, 2, 10951013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109513, 1, 3, 10951017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109513, 1, 4, 10951015)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109514, 2, 1, 10951003)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109514, 1, 1, 10951021)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109514, 1, 2, 10951013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109514, 1, 3, 10951023)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (109514, 1, 4, 10951017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110020, 2, 1, 11002001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110020, 1, 1, 11002011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110020, 1, 2, 11002013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110021, 2, 1, 11002001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110021, 1, 1, 11002011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110021, 1, 2, 11002013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110021, 1, 3, 11002015)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110021, 1, 4, 11002017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110024, 2, 1, 11002001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110024, 1, 1, 11002011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110024, 1, 2, 11002013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110024, 1, 3, 11002019)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110024, 1, 4, 11002015)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110025, 2, 1, 11002001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110025, 1, 1, 11002011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110025, 1, 2, 11002013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110025, 1, 3, 11002021)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110025, 1, 4, 11002015)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110040, 2, 1, 11004003)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110040, 1, 1, 11004011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110040, 1, 2, 11004013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110041, 2, 1, 11004003)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110041, 1, 1, 11004011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110041, 1, 2, 11004013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110041, 1, 3, 11004015)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110041, 1, 4, 11004017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110042, 2, 1, 11004001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110042, 1, 1, 11004011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110042, 1, 2, 11004013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110042, 1, 3, 11004019)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110042, 1, 4, 11004021)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110043, 2, 1, 11004001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110043, 1, 1, 11004011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110043, 1, 2, 11004013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110043, 1, 3, 11004023)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110043, 1, 4, 11004025)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110045, 2, 1, 11004001)");
            // 110045 puts 11004027 at no 1, the one seeded form whose first type 1 slot does not
            // hold its family's 011 skill.
            db.execSQL("INSERT INTO unit_learn_m VALUES (110045, 1, 1, 11004027)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110045, 1, 2, 11004013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110045, 1, 3, 11004025)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110045, 1, 4, 11004017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110510, 2, 1, 11051001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110510, 1, 1, 11051011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110510, 1, 2, 11051013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110511, 2, 1, 11051001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110511, 1, 1, 11051011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110511, 1, 2, 11051013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110511, 1, 3, 11051015)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110511, 1, 4, 11051017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110512, 2, 1, 11051001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110512, 1, 1, 11051011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110512, 1, 2, 11051013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110512, 1, 3, 11051019)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110512, 1, 4, 11051015)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110515, 2, 1, 11051001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110515, 1, 1, 11051011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110515, 1, 2, 11051013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110515, 1, 3, 11051021)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110515, 1, 4, 11051023)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110520, 2, 1, 11052001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110520, 1, 1, 11052011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110520, 1, 2, 11052013)");
            // 110521, 110522 and 110525 have no unit_m row while 110520 does: 11052015, learned
            // only by 110521, gets the fallback attribute, and 11052001 takes 15 from 110520.
            db.execSQL("INSERT INTO unit_learn_m VALUES (110521, 2, 1, 11052001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110521, 1, 1, 11052011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110521, 1, 2, 11052013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110521, 1, 3, 11052015)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110521, 1, 4, 11052017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110522, 2, 1, 11052001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110522, 1, 1, 11052011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110522, 1, 2, 11052013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110522, 1, 3, 11052019)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110522, 1, 4, 11052017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110525, 2, 1, 11052001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110525, 1, 1, 11052011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110525, 1, 2, 11052013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110525, 1, 3, 11052017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (110525, 1, 4, 11052021)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (111060, 2, 1, 11106001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (111060, 1, 1, 11106011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (111060, 1, 2, 11106013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (111061, 2, 1, 11106001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (111061, 1, 1, 11106011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (111061, 1, 2, 11106013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (111061, 1, 3, 11106015)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (111061, 1, 4, 11106017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (111063, 2, 1, 11106001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (111063, 1, 1, 11106011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (111063, 1, 2, 11106013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (111063, 1, 3, 11106019)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (111063, 1, 4, 11106023)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (111064, 2, 1, 11106001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (111064, 1, 1, 11106011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (111064, 1, 2, 11106013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (111064, 1, 3, 11106021)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (111064, 1, 4, 11106023)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112810, 2, 1, 11281001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112810, 1, 1, 11281011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112810, 1, 2, 11281013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112811, 2, 1, 11281001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112811, 1, 1, 11281011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112811, 1, 2, 11281013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112811, 1, 3, 11281015)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112811, 1, 4, 11281017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112814, 2, 1, 11281001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112814, 1, 1, 11281011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112814, 1, 2, 11281013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112814, 1, 3, 11281019)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112814, 1, 4, 11281021)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112815, 2, 1, 11281001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112815, 1, 1, 11281011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112815, 1, 2, 11281013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112815, 1, 3, 11281017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112815, 1, 4, 11281015)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112820, 2, 1, 11282001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112820, 1, 1, 11282011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112820, 1, 2, 11282013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112821, 2, 1, 11282001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112821, 1, 1, 11282011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112821, 1, 2, 11282013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112821, 1, 3, 11282015)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112821, 1, 4, 11282017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112822, 2, 1, 11282001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112822, 1, 1, 11282011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112822, 1, 2, 11282013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112822, 1, 3, 11282019)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112822, 1, 4, 11282017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112823, 2, 1, 11282001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112823, 1, 1, 11282011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112823, 1, 2, 11282013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112823, 1, 3, 11282021)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112823, 1, 4, 11282017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112830, 2, 1, 11283001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112830, 1, 1, 11283011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112830, 1, 2, 11283019)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112831, 2, 1, 11283001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112831, 1, 1, 11283011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112831, 1, 2, 11283013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112831, 1, 3, 11283015)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112831, 1, 4, 11283017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112834, 2, 1, 11283001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112834, 1, 1, 11283011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112834, 1, 2, 11283019)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112834, 1, 3, 11283017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112834, 1, 4, 11283021)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112835, 2, 1, 11283001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112835, 1, 1, 11283011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112835, 1, 2, 11283019)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112835, 1, 3, 11283023)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (112835, 1, 4, 11283017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (113020, 2, 1, 11302001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (113020, 1, 1, 11302011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (113020, 1, 2, 11302013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (113021, 2, 1, 11302001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (113021, 1, 1, 11302011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (113021, 1, 2, 11302013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (113021, 1, 3, 11302015)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (113021, 1, 4, 11302017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (113022, 2, 1, 11302001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (113022, 1, 1, 11302011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (113022, 1, 2, 11302013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (113022, 1, 3, 11302019)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (113022, 1, 4, 11302017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (113024, 2, 1, 11302001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (113024, 1, 1, 11302011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (113024, 1, 2, 11302013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (113024, 1, 3, 11302017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (113024, 1, 4, 11302021)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114030, 2, 1, 11403001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114030, 1, 1, 11403011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114030, 1, 2, 11403013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114031, 2, 1, 11403001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114031, 1, 1, 11403011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114031, 1, 2, 11403013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114031, 1, 3, 11403015)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114031, 1, 4, 11403017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114033, 2, 1, 11403001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114033, 1, 1, 11403011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114033, 1, 2, 11403013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114033, 1, 3, 11403019)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114033, 1, 4, 11403021)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114034, 2, 1, 11403001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114034, 1, 1, 11403011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114034, 1, 2, 11403013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114034, 1, 3, 11403023)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114034, 1, 4, 11403021)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114060, 2, 1, 11406001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114060, 1, 1, 11406011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114060, 1, 2, 11406013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114061, 2, 1, 11406001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114061, 1, 1, 11406011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114061, 1, 2, 11406013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114061, 1, 3, 11406015)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114061, 1, 4, 11406017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114063, 2, 1, 11406003)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114063, 1, 1, 11406011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114063, 1, 2, 11406013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114063, 1, 3, 11406017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114063, 1, 4, 11406019)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114064, 2, 1, 11406003)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114064, 1, 1, 11406011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114064, 1, 2, 11406013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114064, 1, 3, 11406021)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114064, 1, 4, 11406017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114070, 2, 1, 11407001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114070, 1, 1, 11407011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114070, 1, 2, 11407013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114071, 2, 1, 11407001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114071, 1, 1, 11407011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114071, 1, 2, 11407013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114071, 1, 3, 11407015)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114071, 1, 4, 11407017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114074, 2, 1, 11407001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114074, 1, 1, 11407011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114074, 1, 2, 11407013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114074, 1, 3, 11407017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114074, 1, 4, 11407019)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114075, 2, 1, 11407001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114075, 1, 1, 11407011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114075, 1, 2, 11407013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114075, 1, 3, 11407021)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (114075, 1, 4, 11407019)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (116020, 2, 1, 11602001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (116020, 1, 1, 11602011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (116020, 1, 2, 11602013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (116021, 2, 1, 11602001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (116021, 1, 1, 11602011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (116021, 1, 2, 11602013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (116021, 1, 3, 11602017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (116021, 1, 4, 11602021)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (116022, 2, 1, 11602001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (116022, 1, 1, 11602011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (116022, 1, 2, 11602013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (116022, 1, 3, 11602019)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (116022, 1, 4, 11602015)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (116024, 2, 1, 11602001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (116024, 1, 1, 11602011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (116024, 1, 2, 11602013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (116024, 1, 3, 11602015)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (116024, 1, 4, 11602017)");

            // Transaction commit.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // unit_learn_m has no key, so duplicates raise nothing; a failure such as the table
            // being absent because masterInitialize did not run first is printed and rolls back
            // every learn row of this call.
            e.printStackTrace();

            // Transaction Exit.
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Seeds areas, the regular quests with a shop quest, and the shop list in one transaction;
     * area_m, quest_m and shop_m all have integer keys, so a second call without masterInitialize
     * fails on the first duplicate id and rolls back the rows of all three tables.
     */
    public void masterInitializeQuest1(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            Log.d("Debug", "DataSet_masterInitializeQuest1_InsertRecord");

            // Columns: area_id, area_name, area_x, area_y, pre_quest_id. Area 1 sits at 100,100
            // and the others spread one step apart around it, e.g. area 2 at 99,100 and area 3 at
            // 100,101.
            db.execSQL("INSERT INTO area_m VALUES (1, \"人里周辺\", 100, 100, 0)");
            db.execSQL("INSERT INTO area_m VALUES (2, \"迷いの竹林周辺\", 99, 100, 0)");
            db.execSQL("INSERT INTO area_m VALUES (3, \"魔法の森-入り口\", 100, 101, 0)");
            // From area 4 on, pre_quest_id is 99999999, which matches none of the quest ids seeded
            // below; areas 1 to 3 use 0.
            db.execSQL("INSERT INTO area_m VALUES (4, \"魔法の森\", 99, 101, 99999999)");
            db.execSQL("INSERT INTO area_m VALUES (5, \"彼岸へ向かう道\", 98, 101, 99999999)");
            db.execSQL("INSERT INTO area_m VALUES (6, \"無縁塚周辺\", 97, 101, 99999999)");
            db.execSQL("INSERT INTO area_m VALUES (7, \"霧の湖周辺\", 99, 102, 99999999)");
            db.execSQL("INSERT INTO area_m VALUES (8, \"旧地獄\", 98, 102, 99999999)");
            db.execSQL("INSERT INTO area_m VALUES (9, \"幻想の境目\", 100, 102, 99999999)");
            db.execSQL("INSERT INTO area_m VALUES (10, \"妖怪の山\", 99, 103, 99999999)");
            db.execSQL("INSERT INTO area_m VALUES (11, \"幻想郷東端\", 101, 100, 99999999)");
            db.execSQL("INSERT INTO area_m VALUES (12, \"魔界\", 102, 100, 99999999)");
            db.execSQL("INSERT INTO area_m VALUES (13, \"冥界\", 100, 103, 99999999)");
            db.execSQL("INSERT INTO area_m VALUES (14, \"奈落\", 101, 99, 99999999)");
            db.execSQL("INSERT INTO area_m VALUES (15, \"天界\", 98, 103, 99999999)");
            db.execSQL("INSERT INTO area_m VALUES (16, \"夢幻世界\", 100, 99, 99999999)");
            db.execSQL("INSERT INTO area_m VALUES (17, \"月の都\", 98, 104, 99999999)");
            // Areas 18 to 20 share one name and differ only in id and grid position, 101,101 then
            // 102,101 then 101,102.
            db.execSQL("INSERT INTO area_m VALUES (18, \"式神使いの街\", 101, 101, 99999999)");
            db.execSQL("INSERT INTO area_m VALUES (19, \"式神使いの街\", 102, 101, 99999999)");
            db.execSQL("INSERT INTO area_m VALUES (20, \"式神使いの街\", 101, 102, 99999999)");

            // Trace of the sixteen columns: quest 10001001, area 1, stage 1, quest_type 1,
            // pre_quest_id 0, img 10001, name 宵闇の洞窟, need_ap 50, bgm_map 1, bgm_battle 1, bgm_boss
            // 2, floors 1 to 1, levels 3 to 3, random_prize_id 1. In these five quests the four
            // digits after the leading 1 equal area_id.
            db.execSQL("INSERT INTO quest_m VALUES (10001001, 1, 1, 1, 0, 10001, \"宵闇の洞窟\", 50, 1, 1, 2, 1, 1, 3, 3, 1)");
            // pre_quest_id 10001001 points at the quest above; it is the only quest row here whose
            // pre_quest_id is not 0.
            db.execSQL("INSERT INTO quest_m VALUES (10001002, 1, 1, 1, 10001001, 10003, \"妖精の森\", 50, 3, 1, 2, 1, 1, 4, 4, 1)");
            db.execSQL("INSERT INTO quest_m VALUES (10002001, 2, 1, 1, 0, 10011, \"迷いの竹林\", 50, 2, 1, 2, 1, 1, 5, 5, 1)");
            // Start and end levels rise across the five quests, 3, 4, 5, 6 and 8, and only this
            // quest and 10003001 set end_floor to 2.
            db.execSQL("INSERT INTO quest_m VALUES (10002002, 2, 1, 1, 0, 10001, \"素兎のほら穴\", 50, 1, 1, 2, 1, 2, 6, 6, 1)");
            db.execSQL("INSERT INTO quest_m VALUES (10003001, 3, 1, 1, 0, 10005, \"玄武洞\", 50, 1, 1, 2, 1, 2, 8, 8, 1)");

            // The 香霖堂 row has quest_type 11 and zeros for cost, music, floors, levels and
            // random_prize_id; its id 10000001 is the quest_id that every shop_m row below refers
            // to, although its area_id is 3.
            db.execSQL("INSERT INTO quest_m VALUES (10000001, 3, 1, 11, 0, 1, \"香霖堂\", 0, 0, 0, 0, 0, 0, 0, 0, 0)");

            // Shop ids run from 101001 to 101021 without gaps, each pairing the shop quest with
            // one type 4 item; every listed item has prize 100000 or less, its id ending in 1, 2
            // or 3 under the last-digit rule.
            db.execSQL("INSERT INTO shop_m VALUES (101001, 10000001, 100001)");
            db.execSQL("INSERT INTO shop_m VALUES (101002, 10000001, 100002)");
            db.execSQL("INSERT INTO shop_m VALUES (101003, 10000001, 100003)");
            db.execSQL("INSERT INTO shop_m VALUES (101004, 10000001, 100013)");
            db.execSQL("INSERT INTO shop_m VALUES (101005, 10000001, 100023)");
            db.execSQL("INSERT INTO shop_m VALUES (101006, 10000001, 100032)");
            db.execSQL("INSERT INTO shop_m VALUES (101007, 10000001, 100033)");

            // Damage-taken, stat-drop, ailment and fainting items from the 110xxx block follow,
            // again limited to ids ending in 1 to 3.
            db.execSQL("INSERT INTO shop_m VALUES (101008, 10000001, 110001)");
            db.execSQL("INSERT INTO shop_m VALUES (101009, 10000001, 110002)");
            db.execSQL("INSERT INTO shop_m VALUES (101010, 10000001, 110023)");
            db.execSQL("INSERT INTO shop_m VALUES (101011, 10000001, 110041)");
            db.execSQL("INSERT INTO shop_m VALUES (101012, 10000001, 110042)");
            db.execSQL("INSERT INTO shop_m VALUES (101013, 10000001, 110101)");
            db.execSQL("INSERT INTO shop_m VALUES (101014, 10000001, 110102)");

            // Speed items 120001 to 120003 and the first-move item 120013, whose prize is 100000.
            db.execSQL("INSERT INTO shop_m VALUES (101015, 10000001, 120001)");
            db.execSQL("INSERT INTO shop_m VALUES (101016, 10000001, 120002)");
            db.execSQL("INSERT INTO shop_m VALUES (101017, 10000001, 120003)");
            db.execSQL("INSERT INTO shop_m VALUES (101018, 10000001, 120013)");

            // VP items 130001 to 130003, the 20, 40 and 60 percent tiers.
            db.execSQL("INSERT INTO shop_m VALUES (101019, 10000001, 130001)");
            db.execSQL("INSERT INTO shop_m VALUES (101020, 10000001, 130002)");
            db.execSQL("INSERT INTO shop_m VALUES (101021, 10000001, 130003)");

            // Committing after the last shop row keeps areas, quests and shop rows together or
            // drops all of them.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Seeds skill_m from unit_learn_m, which must be filled first: one row for each spell that a
     * unit learns and one for its grown form (id+1, read by the 禁呪の書). Placeholder values; the
     * attribute is that of a unit that learns the spell, 10 where none of them is in unit_m.
     */
    public void masterInitializeSkill(SQLiteDatabase db) {
        // One transaction spans both passes of the loop, so base and grown skill rows commit
        // together or, after a failure, neither is kept.
        db.beginTransaction();
        try {
            Log.d("Debug", "DataSet_masterInitializeSkill_InsertRecord");
            // Pass 0 writes each learned skill_id as it is; pass 1 writes skill_id+1. Every seeded
            // learn skill_id is odd, so the +1 ids are even and never meet a pass 0 id.
            for (int grow = 0; grow <= 1; grow++) {
                // GROUP BY skill_id yields one row per distinct learned skill, and the LEFT OUTER
                // JOIN keeps skills whose learners have no unit_m row. MAX(type)=2 makes a skill
                // learned in a type 2 slot skill type 3, else 1. The name joins スペル, the written
                // id and the suffix, so 10002011 gives スペル10002011 and スペル10002012改. INSERT OR
                // IGNORE skips ids already in skill_m. The nine bound values fill the placeholders
                // left to right.
                db.execSQL("INSERT OR IGNORE INTO skill_m (skill_id, name, type, attr, atk, sp, ct, code, text)"
                        + " SELECT l.skill_id+?, ?||(l.skill_id+?)||?, CASE WHEN MAX(l.type)=2 THEN 3 ELSE 1 END,"
                        + " IFNULL(MIN(u.attr1), 10), ?, ?, ?, ?, ?"
                        + " FROM unit_learn_m l LEFT OUTER JOIN unit_m u ON l.unit_id=u.unit_id GROUP BY l.skill_id",
                        new Object[] {grow, "スペル", grow, grow == 1 ? "改" : "", 10, 10, 100, 1000, "スペルの説明"});
            }
            // Reached only when both passes succeed; an empty unit_learn_m makes both SELECTs
            // return no rows, so the commit then stores nothing.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // A caught failure is printed and, with the transaction unmarked, both passes are
            // rolled back by endTransaction.
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Seeds enemy groups, their link to quests, fixed quest prizes and random prize set 1 in one
     * transaction; none of these four tables has a key, so a second call without masterInitialize
     * stores every row twice rather than failing.
     */
    public void masterInitializeQuest2(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            Log.d("Debug", "DataSet_masterInitializeQuest2_InsertRecord");

            // Each group id equals the quest id it is linked to below and lists base units from
            // unit_m, each with lot 10000; 112820 appears in both group 10001001 and group
            // 10001002.
            db.execSQL("INSERT INTO enemy_group_m VALUES (10001001, 104050, 10000)");
            db.execSQL("INSERT INTO enemy_group_m VALUES (10001001, 106010, 10000)");
            db.execSQL("INSERT INTO enemy_group_m VALUES (10001001, 112820, 10000)");

            db.execSQL("INSERT INTO enemy_group_m VALUES (10001002, 107040, 10000)");
            db.execSQL("INSERT INTO enemy_group_m VALUES (10001002, 112810, 10000)");
            db.execSQL("INSERT INTO enemy_group_m VALUES (10001002, 112820, 10000)");
            db.execSQL("INSERT INTO enemy_group_m VALUES (10001002, 112830, 10000)");

            db.execSQL("INSERT INTO enemy_group_m VALUES (10002001, 108080, 10000)");
            db.execSQL("INSERT INTO enemy_group_m VALUES (10002001, 110020, 10000)");
            db.execSQL("INSERT INTO enemy_group_m VALUES (10002001, 114060, 10000)");

            db.execSQL("INSERT INTO enemy_group_m VALUES (10002002, 108040, 10000)");
            db.execSQL("INSERT INTO enemy_group_m VALUES (10002002, 111060, 10000)");
            db.execSQL("INSERT INTO enemy_group_m VALUES (10002002, 113020, 10000)");

            db.execSQL("INSERT INTO enemy_group_m VALUES (10003001, 110040, 10000)");
            db.execSQL("INSERT INTO enemy_group_m VALUES (10003001, 110510, 10000)");
            db.execSQL("INSERT INTO enemy_group_m VALUES (10003001, 114070, 10000)");
            db.execSQL("INSERT INTO enemy_group_m VALUES (10003001, 116020, 10000)");

            // Each of the five regular quests is linked to the enemy group with the same number;
            // the shop quest 10000001 has no link row.
            db.execSQL("INSERT INTO quest_enemy_group_m VALUES (10001001, 10001001)");
            db.execSQL("INSERT INTO quest_enemy_group_m VALUES (10001002, 10001002)");

            db.execSQL("INSERT INTO quest_enemy_group_m VALUES (10002001, 10002001)");
            db.execSQL("INSERT INTO quest_enemy_group_m VALUES (10002002, 10002002)");

            db.execSQL("INSERT INTO quest_enemy_group_m VALUES (10003001, 10003001)");

            // Quest 10001001 gives item 11 five times under first 1, item 12 five times under
            // first 3 and one 11002 under first 4; the other quests give 12 under first 1, except
            // 10003001, which gives one 10111.
            db.execSQL("INSERT INTO quest_prize_m VALUES (10001001, 1, 11, 5)");
            db.execSQL("INSERT INTO quest_prize_m VALUES (10001001, 3, 12, 5)");
            db.execSQL("INSERT INTO quest_prize_m VALUES (10001001, 4, 11002, 1)");

            db.execSQL("INSERT INTO quest_prize_m VALUES (10001002, 1, 12, 5)");
            db.execSQL("INSERT INTO quest_prize_m VALUES (10001002, 3, 12, 5)");
            db.execSQL("INSERT INTO quest_prize_m VALUES (10001002, 4, 11002, 1)");

            db.execSQL("INSERT INTO quest_prize_m VALUES (10002001, 1, 12, 5)");
            db.execSQL("INSERT INTO quest_prize_m VALUES (10002001, 3, 12, 5)");
            db.execSQL("INSERT INTO quest_prize_m VALUES (10002001, 4, 11002, 1)");

            db.execSQL("INSERT INTO quest_prize_m VALUES (10002002, 1, 12, 5)");
            db.execSQL("INSERT INTO quest_prize_m VALUES (10002002, 3, 12, 5)");
            db.execSQL("INSERT INTO quest_prize_m VALUES (10002002, 4, 11002, 1)");

            db.execSQL("INSERT INTO quest_prize_m VALUES (10003001, 1, 10111, 1)");
            db.execSQL("INSERT INTO quest_prize_m VALUES (10003001, 3, 12, 5)");
            db.execSQL("INSERT INTO quest_prize_m VALUES (10003001, 4, 11002, 1)");

            // Set 1, which every regular quest names as random_prize_id, holds nine rows whose lot
            // values add up to 6100: 3000 for 11001, 1000 for 30001 and 300 for each of the other
            // seven.
            db.execSQL("INSERT INTO random_prize_m VALUES (1, 3000, 11001, 1)");
            db.execSQL("INSERT INTO random_prize_m VALUES (1, 1000, 30001, 1)");
            db.execSQL("INSERT INTO random_prize_m VALUES (1, 300, 30002, 1)");

            // The type 4 items in this set, 100001, 110001, 110041, 110101, 120001 and 130001, all
            // end in 1 and so all have prize 1000.
            db.execSQL("INSERT INTO random_prize_m VALUES (1, 300, 100001, 1)");

            db.execSQL("INSERT INTO random_prize_m VALUES (1, 300, 110001, 1)");
            db.execSQL("INSERT INTO random_prize_m VALUES (1, 300, 110041, 1)");
            db.execSQL("INSERT INTO random_prize_m VALUES (1, 300, 110101, 1)");

            db.execSQL("INSERT INTO random_prize_m VALUES (1, 300, 120001, 1)");

            db.execSQL("INSERT INTO random_prize_m VALUES (1, 300, 130001, 1)");
            // Committing after the last random prize row keeps groups, links and prizes together
            // or drops all of them.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Left empty, so the helper creates nothing when the file is first opened or when onUpgrade
     * forwards here; masterInitialize is the only path in this class that builds the schema.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }
}
