// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteOpenHelper: opens the named database file of
// the context through the SQLiteDatabase stand-in and calls onCreate/onUpgrade by version.
package net.sqlcipher.database;

import android.content.Context;

public abstract class SQLiteOpenHelper {

	private final Context context;
	private final String name;
	private final SQLiteDatabase.CursorFactory factory;
	private final int version;

	public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		this.context = context;
		this.name = name;
		this.factory = factory;
		this.version = version;
	}

	/**
	 * Each call opens a new database object; SQLCipher's helper keeps the one it opened and
	 * returns it while it is still open.
	 */
	public SQLiteDatabase getWritableDatabase(String password) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(name), password, factory);
		int old = db.getVersion();
		if (old != version) {
			db.beginTransaction();
			try {
				if (old == 0) {
					onCreate(db);
				} else {
					onUpgrade(db, old, version);
				}
				db.setVersion(version);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		return db;
	}

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
