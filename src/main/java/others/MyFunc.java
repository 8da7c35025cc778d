package others;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.DbxClientV2;

import controlvariable.MyGlobal;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Locale;

public class MyFunc {
	private Context context;

	public MyFunc(Context context) {
		this.context = context;
	}

	/** The app's one Dropbox client, built from MyGlobal.dropbox_access_token when none is set. */
	public static DbxClientV2 getDropboxClient() {
		// The tests set MyGlobal.dbxClient beforehand, so no client is built here in them.
		if (MyGlobal.dbxClient == null) {
			MyGlobal.dbxClient = new DbxClientV2(DbxRequestConfig.newBuilder("corequiz").build(), MyGlobal.dropbox_access_token);
		}
		return MyGlobal.dbxClient;
	}

	/** The file's text, or null when it can't be had (missing, or no connection). */
	public String downloadTextfromDropbox(String path) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			getDropboxClient().files().download(path).download(out);
			// The file is read as UTF-8 text.
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/** Whether this edition is an English one; those share one chat folder. */
	public static boolean checkEnglish() {
		// end_name must be set first, or this throws. "english_error" gives true.
		return MyGlobal.end_name.startsWith("english");
	}

	/** The folder that chats and profiles live in: "english" for every English edition. */
	public static String getChatEndName() {
		return checkEnglish() ? "english" : MyGlobal.end_name;
	}

	/** The user's country code from the network, else from the locale; upper or lower case. */
	public String getcountryCode(boolean upperCase) {
		// This can be empty, for example with no SIM, so the locale is used instead.
		String code = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
		if (code == null || code.isEmpty()) code = Locale.getDefault().getCountry();
		return upperCase ? code.toUpperCase(Locale.US) : code.toLowerCase(Locale.US);
	}

	/** A stable group number in [0, groups) for a user id. */
	public static int getUserGroup(String userId, int groups) {
		// floorMod keeps the group from being negative: a hashCode of -7 with 5 groups gives 3. A
		// groups value of 0 throws ArithmeticException.
		return Math.floorMod(userId.hashCode(), groups);
	}

	/** A file in the app's storage (external when asked), its folder made. */
	public File createFile(String folder, String name, boolean external) {
		// With external set, the folder goes under getExternalFilesDir(null), otherwise under the
		// internal files folder.
		File dir = new File(external ? context.getExternalFilesDir(null) : context.getFilesDir(), folder);
		dir.mkdirs();
		return new File(dir, name);
	}
}
