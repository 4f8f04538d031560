// Stand-in for SQLCipher's net.sqlcipher.Cursor: the cursor type its SQLiteDatabase returns.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
