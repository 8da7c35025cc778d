/*
 * Counts Notes rows via DatabaseHandler.count, which closes the database after each count.
 */
package database;

import android.content.Context;

/** The user's notes. */
public class NoteHandler extends DatabaseHandler {

	public NoteHandler(Context context) {
		super(context);
	}

	public int getCount(String selection, String[] args) {
		return count("Notes", selection, args);
	}
}
