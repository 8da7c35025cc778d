package database;

import android.content.Context;

/** Questions; one with QuizID and PackID both 0 is the user's own. */
public class QuestionHandler extends DatabaseHandler {

	public QuestionHandler(Context context) {
		super(context);
	}

	/**
	 * A selection of QuizID=0 AND PackID=0 counts only the user's own.
	 */
	public int getCount(String selection, String[] args) {
		return count("Questions", selection, args);
	}
}
