/*
 * Sets MyGlobal's user id and name, usable screen size and diagonal in tenths of an inch, then
 * starts a type 0 UploadFileTask in the background and opens ChatActivity without waiting for it.
 */
package others;

import activity.ChatActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;

import controlvariable.MyGlobal;

import java.util.UUID;

/** The start-up that StartActivity hands over to: user, screen, profile upload, then the chat. */
public class Starting {

	public void start(Context context, View loadingView, int barHeight) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		String userId = settings.getString("user_id", null);
		if (userId == null) {
			// A new id is 32 hex characters with the dashes removed; commit saves it before going
			// on, so later starts reuse it.
			userId = UUID.randomUUID().toString().replace("-", "");
			settings.edit().putString("user_id", userId).commit();
		}
		MyGlobal.user_id = userId;
		MyGlobal.user_name = settings.getString("user_name", "User_" + userId.substring(0, 6));

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		MyGlobal.mWidthPixels = dm.widthPixels;
		MyGlobal.mHeightPixels = dm.heightPixels - barHeight;
		double x = dm.widthPixels / dm.xdpi, y = dm.heightPixels / dm.ydpi;
		// Example: 1080x1920 pixels at 440 dpi gives 2.45 by 4.36 inches, a 5.007 inch diagonal,
		// stored as 50.
		MyGlobal.sizeInchx10 = (int) Math.round(Math.sqrt(x * x + y * y) * 10);

		new UploadFileTask(context, MyFunc.getDropboxClient(), null, 0, null).execute();
		context.startActivity(new Intent(context, ChatActivity.class));
	}
}
