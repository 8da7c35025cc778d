package database;

import android.content.Context;

/** Flashcard terms; UserCreate marks the ones the user made. */
public class TermsHandler extends DatabaseHandler {

	public TermsHandler(Context context) {
		super(context);
	}

	public int getUserCreateCount() {
		// Rows left at the default UserCreate of 0 are not counted.
		return count("Terms", "UserCreate=?", new String[]{"1"});
	}
}
