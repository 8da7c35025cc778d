package entity;

/** An item of a list; type tells its kind (3 is news). */
public class MItem {
	/**
	 * NewsTest expects News to set this to 3.
	 */
	public int type;
	public String ItemName;
	public String ItemDescription;
}
