package entity;

/** A user: the local follow/block record and the profile uploaded as JSON. */
public class User {
	public String userID, name, fcmtoken, country, timeZone, livingIn, about;
	/** 0 normal, 1 followed, 2 blocked. */
	public int type;
	public int group, mHeightPixels, mWidthPixels, sizeInchx10, appVer;
	/**
	 * These follow the order of BadgeDialogFragment's five badge columns.
	 */
	public int review_times, create_times, recall_times, share_times, chat_times;
}
