package ae.dornerix.gyokureikyu;

import android.database.SQLException;
import android.util.Log;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * This database helper is built on SQLCipher's SQLiteOpenHelper, so the SQLiteDatabase handled
 * here is the net.sqlcipher type, not the platform one. The method shown reaches the database only
 * through the db argument it is given, and it neither opens nor closes it.
 */
public class DataSet extends SQLiteOpenHelper {

    // Fills the unit_learn_m master table inside a transaction.
    public void masterInitializeUnitLearn(SQLiteDatabase db) {
        // Transaction start.
        db.beginTransaction();

        // All inserts run inside the one transaction opened just above. The batch is committed
        // once at the end instead of once per statement, and either all rows land or none do. If
        // the caller has already begun a transaction on db, this one nests inside it. Ending it
        // without the success mark then makes the outer transaction roll back as well. Only
        // SQLException and its subclasses are caught; any other exception still passes through the
        // finally and reaches the caller.
        try {
            // This is logged once before the first insert, so seeing it does not mean any row was
            // stored. After a rollback, only the stack trace from the catch follows it.
            Log.d("Debug", "DataSet_masterInitializeUnitLearn_InsertRecord");

            // These statements give values without a column list, so each must supply exactly as
            // many values as unit_learn_m has columns, in the table's declared column order.
            // Adding or removing a column makes every statement fail. Reordering the columns
            // stores values in the wrong columns. Rows come in groups that share the first value.
            // Each group opens with one row whose second value is 2 and third value is 1. Rows
            // follow whose second value is 1 and whose third value counts up from 1.
            db.execSQL("INSERT INTO unit_learn_m VALUES (100010, 2, 1, 10001001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100010, 1, 1, 10001011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100010, 1, 2, 10001013)");
            // Groups whose first value ends in 0 (100010, 100020, 104050 and so on) have three
            // rows. Every other group has five, with third values 1 to 4. Across the method that
            // gives 24 three-row groups and 82 five-row groups: 24 × 3 + 82 × 5 = 482 rows in 106
            // groups. Each run of first values sharing five leading digits opens with its
            // three-row group.
            db.execSQL("INSERT INTO unit_learn_m VALUES (100011, 2, 1, 10001001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100011, 1, 1, 10001011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100011, 1, 2, 10001013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100011, 1, 3, 10001015)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100011, 1, 4, 10001017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100012, 2, 1, 10001001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100012, 1, 1, 10001011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100012, 1, 2, 10001013)");
            // The first two rows with second value 1, 10001011 and 10001013, are shared by all
            // 10001 groups except 100015. Groups differ mainly at third values 3 and 4.
            db.execSQL("INSERT INTO unit_learn_m VALUES (100012, 1, 3, 10001019)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100012, 1, 4, 10001021)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100013, 2, 1, 10001001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100013, 1, 1, 10001011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100013, 1, 2, 10001013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100013, 1, 3, 10001023)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100013, 1, 4, 10001025)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100015, 2, 1, 10001001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100015, 1, 1, 10001011)");
            // The fourth values need not rise with the third. Here third values 1 to 4 carry
            // 10001011, 10001031, 10001027 and 10001023, which fall after the first.
            db.execSQL("INSERT INTO unit_learn_m VALUES (100015, 1, 2, 10001031)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100015, 1, 3, 10001027)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100015, 1, 4, 10001023)");
            // This group opens with 10001003 instead of the 10001001 used by the earlier 10001
            // groups. The opening value can therefore differ within one prefix. Likewise 110040
            // and 110041 open with 11004003, while 110042 onward open with 11004001.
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
            // The same fourth value can appear in many groups: 10002017 is at third value 4 here
            // and also in 100021. Only the first three values taken together never repeat between
            // rows. A new row has to keep that, or it duplicates an existing position.
            db.execSQL("INSERT INTO unit_learn_m VALUES (100026, 1, 4, 10002017)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100029, 2, 1, 10002001)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100029, 1, 1, 10002011)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100029, 1, 2, 10002013)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100029, 1, 3, 10002033)");
            db.execSQL("INSERT INTO unit_learn_m VALUES (100029, 1, 4, 10002015)");
            // From here the fourth value need not share the first value's leading digits. The
            // 10405 groups use 10405011 and 10405013 alongside 10903003, 10903021 and 10903013,
            // which carry the 10903 prefix of the groups further down. So the fourth value is not
            // derived from the first by any rule in this code.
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
            // 106016 opens with 10601003 and puts 10601021 at third value 2. The other 10601
            // groups use 10601001 and 10601013 in those places.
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
            // 108043 puts 10804025 at third value 2, where its neighbours put 10804013; 108049
            // does the same.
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
            // 109053 opens with 10905001, while 109052 just above opens with 10905003.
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
            // Here the row with second value 1 and third value 1 holds 10951021, not the 10951011
            // used by the other 10951 groups.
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
            // 110045 puts 11004027 at third value 1, where every other 11004 group has 11004011.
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
            // This three-row group ends with 11283019 rather than an ...013 value. 112834 and
            // 112835 also use 11283019 at third value 2, while 112831 uses 11283013.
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
            // Rows added to this table go above setTransactionSuccessful, inside the try, so they
            // share the all-or-nothing commit. A statement placed after that mark would not undo
            // the rows before it if it failed. The largest value here, 11602021, is below 2^31, so
            // every value fits a Java int.
            db.execSQL("INSERT INTO unit_learn_m VALUES (116024, 1, 4, 11602017)");

            // Transaction commit.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // The exception is printed and not rethrown, so the method returns normally even
            // though endTransaction below rolls back every insert made so far. Because all rows
            // share one transaction, a failure at, say, the 300th statement leaves none of the 482
            // rows in unit_learn_m, not the first 299. Code that needs these rows has to look at
            // the table itself, because a normal return from this call does not show that they
            // were stored.
            e.printStackTrace();

            // Transaction Exit.
        } finally {
            // This runs on every path out of the try, including exceptions the catch does not
            // handle. It commits only if setTransactionSuccessful was reached; otherwise it rolls
            // back every insert made since beginTransaction. Moving it out of the finally would
            // leave the database inside an open transaction after any uncaught exception.
            db.endTransaction();
        }

    }

}
