package controlvariable;

import com.dropbox.core.v2.DbxClientV2;

/**
 * The app's settings and state, shared by every screen. StartActivity fills the edition's settings;
 * Starting fills the user and the screen.
 */
public class MyGlobal {
	public static boolean google_play, show_airpush, show_admob, hasPro, hasArticle, isShowNews;
	public static String end_name, Search, Search_news, News_Name, News_language, PHIENBAN;
	public static String Ad_ID_B, Ad_ID_I, quizlet_key;
	public static int metro_type;
	public static int[] cate_icon;
	public static String[] pack_list, flashcard_keyword, flashcard_keyword_show, rss_links;

	public static String user_id, user_name;
	/**
	 * mHeightPixels leaves out the bar height Starting is given; sizeInchx10 is the screen
	 * diagonal in tenths of an inch.
	 */
	public static int mWidthPixels, mHeightPixels, sizeInchx10;

	/**
	 * Read only when dbxClient is first built; changing it later has no effect while dbxClient is
	 * set.
	 */
	public static String dropbox_access_token = "YOUR_DROPBOX_ACCESS_TOKEN";
	/** Built from dropbox_access_token on first use (MyFunc.getDropboxClient). */
	public static DbxClientV2 dbxClient;
}
