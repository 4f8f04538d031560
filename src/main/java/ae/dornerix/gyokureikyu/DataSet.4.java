package ae.dornerix.gyokureikyu;
import android.database.SQLException;
import android.util.Log;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

// SQLite helper. The methods below seed the master data tables (areas, quests, shops,
// enemy groups, prizes), each inside one transaction.
public class DataSet extends SQLiteOpenHelper {

    /**
     * Seeds area_m, quest_m and shop_m. The statements give no column list, so each row must match
     * its table's column count and order exactly.
     */
    public void masterInitializeQuest1(SQLiteDatabase db) {
        // All inserts in this method commit together or not at all. Running it again on filled
        // tables adds the rows again or, where a key is unique, fails and rolls back the whole
        // method.
        db.beginTransaction();
        try {
            Log.d("Debug", "DataSet_masterInitializeQuest1_InsertRecord");

            // Names are double-quoted. SQLite reads a double-quoted word as a column name first
            // and falls back to a string only when no column has that name.
            db.execSQL("INSERT INTO area_m VALUES (1, \"人里周辺\", 100, 100, 0)");
            db.execSQL("INSERT INTO area_m VALUES (2, \"迷いの竹林周辺\", 99, 100, 0)");
            db.execSQL("INSERT INTO area_m VALUES (3, \"魔法の森-入り口\", 100, 101, 0)");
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
            db.execSQL("INSERT INTO area_m VALUES (18, \"式神使いの街\", 101, 101, 99999999)");
            // Rows 18 to 20 share one name and differ only in id and the other values, so lookups
            // must go by id.
            db.execSQL("INSERT INTO area_m VALUES (19, \"式神使いの街\", 102, 101, 99999999)");
            db.execSQL("INSERT INTO area_m VALUES (20, \"式神使いの街\", 101, 102, 99999999)");

            db.execSQL("INSERT INTO quest_m VALUES (10001001, 1, 1, 1, 0, 10001, \"宵闇の洞窟\", 50, 1, 1, 2, 1, 1, 3, 3, 1)");
            db.execSQL("INSERT INTO quest_m VALUES (10001002, 1, 1, 1, 10001001, 10003, \"妖精の森\", 50, 3, 1, 2, 1, 1, 4, 4, 1)");
            db.execSQL("INSERT INTO quest_m VALUES (10002001, 2, 1, 1, 0, 10011, \"迷いの竹林\", 50, 2, 1, 2, 1, 1, 5, 5, 1)");
            db.execSQL("INSERT INTO quest_m VALUES (10002002, 2, 1, 1, 0, 10001, \"素兎のほら穴\", 50, 1, 1, 2, 1, 2, 6, 6, 1)");
            db.execSQL("INSERT INTO quest_m VALUES (10003001, 3, 1, 1, 0, 10005, \"玄武洞\", 50, 1, 1, 2, 1, 2, 8, 8, 1)");

            // This row's id, 10000001, is the second value of every shop_m row below.
            db.execSQL("INSERT INTO quest_m VALUES (10000001, 3, 1, 11, 0, 1, \"香霖堂\", 0, 0, 0, 0, 0, 0, 0, 0, 0)");

            db.execSQL("INSERT INTO shop_m VALUES (101001, 10000001, 100001)");
            db.execSQL("INSERT INTO shop_m VALUES (101002, 10000001, 100002)");
            db.execSQL("INSERT INTO shop_m VALUES (101003, 10000001, 100003)");
            db.execSQL("INSERT INTO shop_m VALUES (101004, 10000001, 100013)");
            db.execSQL("INSERT INTO shop_m VALUES (101005, 10000001, 100023)");
            db.execSQL("INSERT INTO shop_m VALUES (101006, 10000001, 100032)");
            db.execSQL("INSERT INTO shop_m VALUES (101007, 10000001, 100033)");

            db.execSQL("INSERT INTO shop_m VALUES (101008, 10000001, 110001)");
            db.execSQL("INSERT INTO shop_m VALUES (101009, 10000001, 110002)");
            db.execSQL("INSERT INTO shop_m VALUES (101010, 10000001, 110023)");
            db.execSQL("INSERT INTO shop_m VALUES (101011, 10000001, 110041)");
            db.execSQL("INSERT INTO shop_m VALUES (101012, 10000001, 110042)");
            db.execSQL("INSERT INTO shop_m VALUES (101013, 10000001, 110101)");
            db.execSQL("INSERT INTO shop_m VALUES (101014, 10000001, 110102)");

            db.execSQL("INSERT INTO shop_m VALUES (101015, 10000001, 120001)");
            db.execSQL("INSERT INTO shop_m VALUES (101016, 10000001, 120002)");
            db.execSQL("INSERT INTO shop_m VALUES (101017, 10000001, 120003)");
            db.execSQL("INSERT INTO shop_m VALUES (101018, 10000001, 120013)");

            db.execSQL("INSERT INTO shop_m VALUES (101019, 10000001, 130001)");
            db.execSQL("INSERT INTO shop_m VALUES (101020, 10000001, 130002)");
            db.execSQL("INSERT INTO shop_m VALUES (101021, 10000001, 130003)");

            // Only reached when every insert succeeded; otherwise endTransaction rolls all of them
            // back.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // The failure is only printed, so the caller cannot tell that nothing was written.
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Seeds enemy_group_m, quest_enemy_group_m, quest_prize_m and random_prize_m. Their quest ids
     * must match those inserted by masterInitializeQuest1.
     */
    public void masterInitializeQuest2(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            Log.d("Debug", "DataSet_masterInitializeQuest2_InsertRecord");

            // The first value reuses the quest id as the group id: for example, group 10001001 has
            // three rows, one per second value.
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

            // Each quest maps to the group with the same number, so renumbering a quest means
            // changing both tables.
            db.execSQL("INSERT INTO quest_enemy_group_m VALUES (10001001, 10001001)");
            db.execSQL("INSERT INTO quest_enemy_group_m VALUES (10001002, 10001002)");

            db.execSQL("INSERT INTO quest_enemy_group_m VALUES (10002001, 10002001)");
            db.execSQL("INSERT INTO quest_enemy_group_m VALUES (10002002, 10002002)");

            db.execSQL("INSERT INTO quest_enemy_group_m VALUES (10003001, 10003001)");

            // Every quest gets three rows here, with second values 1, 3 and 4; only the first row
            // differs between quests.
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

            // Group 1's second column totals 6100 (3000 + 1000 + seven rows of 300). Adding or
            // changing a row changes that total.
            db.execSQL("INSERT INTO random_prize_m VALUES (1, 3000, 11001, 1)");
            db.execSQL("INSERT INTO random_prize_m VALUES (1, 1000, 30001, 1)");
            db.execSQL("INSERT INTO random_prize_m VALUES (1, 300, 30002, 1)");

            db.execSQL("INSERT INTO random_prize_m VALUES (1, 300, 100001, 1)");

            db.execSQL("INSERT INTO random_prize_m VALUES (1, 300, 110001, 1)");
            db.execSQL("INSERT INTO random_prize_m VALUES (1, 300, 110041, 1)");
            db.execSQL("INSERT INTO random_prize_m VALUES (1, 300, 110101, 1)");

            db.execSQL("INSERT INTO random_prize_m VALUES (1, 300, 120001, 1)");

            db.execSQL("INSERT INTO random_prize_m VALUES (1, 300, 130001, 1)");
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Left empty, so creating the database runs none of the seeding methods; they must be called
     * separately.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }
}
