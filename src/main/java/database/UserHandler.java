package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import entity.User;

/** Users met in the app, with their follow/block type (0 normal, 1 followed, 2 blocked). */
public class UserHandler extends DatabaseHandler {

	public UserHandler(Context context) {
		super(context);
	}

	private ContentValues values(User user, boolean withType) {
		ContentValues values = new ContentValues();
		values.put("userID", user.userID);
		values.put("name", user.name);
		values.put("fcmtoken", user.fcmtoken);
		// Without the type, an update leaves the stored type as it was.
		if (withType) values.put("type", user.type);
		return values;
	}

	/** Changes a stored user, its type only when withType; nobody is added. */
	public void update(User user, boolean withType) {
		try {
			// A userID that is not stored changes no row.
			getWritableDatabase().update("Users", values(user, withType), "userID=?", new String[]{user.userID});
		} finally {
			close();
		}
	}

	public void insert(User user) {
		try {
			// A userID already stored breaks the primary key; SQLiteDatabase.insert then returns
			// -1 rather than throwing.
			getWritableDatabase().insert("Users", null, values(user, true));
		} finally {
			close();
		}
	}

	/** The stored user, or null. */
	public User getByID(String userID) {
		// The column order here is the order of the getString and getInt indexes below.
		try (Cursor cursor = getReadableDatabase().query("Users", new String[]{"name", "fcmtoken", "type"}, "userID=?", new String[]{userID}, null, null, null)) {
			if (!cursor.moveToFirst()) return null;
			User user = new User();
			user.userID = userID;
			user.name = cursor.getString(0);
			user.fcmtoken = cursor.getString(1);
			user.type = cursor.getInt(2);
			return user;
		} finally {
			close();
		}
	}
}
