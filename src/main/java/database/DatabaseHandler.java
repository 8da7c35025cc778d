package database;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's one SQLite database; each handler reads and writes its own table in it. */
public class DatabaseHandler extends SQLiteOpenHelper {

	public DatabaseHandler(Context context) {
		super(context, "corequiz.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE Users (userID TEXT PRIMARY KEY, name TEXT, fcmtoken TEXT, type INTEGER NOT NULL DEFAULT 0)");
		db.execSQL("CREATE TABLE Notes (ID INTEGER PRIMARY KEY, Content TEXT)");
		// QuizID and PackID default to 0, so a question inserted without them counts as the user's
		// own.
		db.execSQL("CREATE TABLE Questions (ID INTEGER PRIMARY KEY, QuizID INTEGER NOT NULL DEFAULT 0, PackID INTEGER NOT NULL DEFAULT 0, Question TEXT)");
		db.execSQL("CREATE TABLE Terms (ID INTEGER PRIMARY KEY, Term TEXT, UserCreate INTEGER NOT NULL DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The rows of table that selection (with its ? args) picks; null picks all. */
	protected int count(String table, String selection, String[] args) {
		try {
			// queryNumEntries gives a long; it is cut to int here.
			return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), table, selection, args);
		} finally {
			// This closes the helper's database after every count, so the next call opens it
			// again.
			close();
		}
	}
}
