/*
 * Uploads local data to Dropbox on a background thread, with the integer type given to the
 * constructor choosing what is sent. Type 0 may upload a log file, then builds a JSON profile of
 * the user and uploads it only when it differs from the copy saved in preferences. Type 1 uploads
 * two avatar images, and types 2 and 3 upload the given file to an Images or Records folder and
 * then delete it. Any exception is caught inside doInBackground and turned into a false result,
 * which onPostExecute reports with a toast.
 */
package others;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.WriteMode;
import com.google.gson.Gson;

import controlvariable.MyGlobal;

import database.NoteHandler;
import database.QuestionHandler;
import database.TermsHandler;

import entity.User;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Locale;
import java.util.TimeZone;

public class UploadFileTask extends AsyncTask<String, Void, Boolean> {


    private final Callback mCallback;
    private final DbxClientV2 mDbxClient;
    private Context context;
    /**
     * Selects the branch in doInBackground: 0 for the log and profile, 1 for avatars, 2 for an
     * image, 3 for a recording. Any other value uploads nothing and still returns true.
     */
    private int type;
    /**
     * Only read by types 2 and 3, which delete it after its upload returns.
     */
    private File file;

    public interface Callback {
        void onUploadComplete(FileMetadata result);

        void onError(Exception e);
    }

    public UploadFileTask(Context context, DbxClientV2 dbxClient, Callback callback, int type, File file) {
        this.context = context;
        mDbxClient = dbxClient;
        mCallback = callback;
        this.type = type;
        this.file = file;
    }

    /**
     * The params are ignored. Each upload uses WriteMode.OVERWRITE, so repeating an upload
     * replaces the file at the same remote path. Each stream is closed in a finally block so it is
     * released even when the upload throws.
     */
    @Override
    protected Boolean doInBackground(String... params) {

        try {
            FileInputStream fileInputStream;

            if (type == 0) {//upload text

                // The log is uploaded only when end_name is exactly "english". The profile steps
                // below run for every end_name.
                if (MyGlobal.end_name.equals("english")) {
                    ContextWrapper cw = new ContextWrapper(context);
                    File directory = cw.getDir("logDir", Context.MODE_PRIVATE);
                    // This local shadows the file field. It reads "newlog" from the private logDir
                    // and stores it remotely as <user_id>_log.txt.
                    File file = new File(directory, "newlog");
                    fileInputStream = new FileInputStream(file);
                    try {
                        mDbxClient.files().uploadBuilder("/" + MyGlobal.end_name + "/Logs/" + MyGlobal.user_id + "_log.txt").withMode(WriteMode.OVERWRITE).uploadAndFinish(fileInputStream);
                    } finally {
                        fileInputStream.close();
                    }
                }

                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                User user = new User();
                user.userID = MyGlobal.user_id;
                user.country = new MyFunc(context).getcountryCode(false);
                user.name = MyGlobal.user_name;
                user.group = MyFunc.getUserGroup(MyGlobal.user_id, 20);
                user.mHeightPixels = MyGlobal.mHeightPixels;
                user.mWidthPixels = MyGlobal.mWidthPixels;
                user.sizeInchx10 = MyGlobal.sizeInchx10;
                user.appVer = 204;
                user.timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
                user.livingIn = preferences.getString("user_livein", new Locale("", new MyFunc(context).getcountryCode(true)).getDisplayCountry());
                user.about = preferences.getString("user_about", "");
                user.review_times = preferences.getInt("pref_review_times", 0);
                // Sums all notes, the questions whose QuizID and PackID are both "0", and the
                // user-created terms.
                user.create_times = new NoteHandler(context).getCount(null, null) + new QuestionHandler(context).getCount("QuizID=? and PackID=?", new String[]{"0", "0"}) + new TermsHandler(context).getUserCreateCount();
                user.recall_times = preferences.getInt("pref_recall_times", 0);
                user.share_times = preferences.getInt("pref_share_times", 0);
                user.chat_times = preferences.getInt("pref_chat_times", 0);

                // The profile is serialized to JSON so it can be compared as a plain string with
                // the last one stored.
                String strInfo = new Gson().toJson(user);

                String strInfoOld = preferences.getString("pref_strUserInfo", "");

                // When nothing is stored yet, the default "" never equals the JSON, so the first
                // run always uploads.
                if (!strInfo.equals(strInfoOld)) {
                    // The JSON is written to a temp file because the upload reads from a stream.
                    // If the upload throws, the delete on the next lines is skipped.
                    File myFile = new MyFunc(context).createFile("temp", "temp.txt", false);
                    myFile.createNewFile();
                    FileOutputStream fOut = new FileOutputStream(myFile);
                    OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
                    myOutWriter.append(strInfo);
                    myOutWriter.close();
                    fOut.close();

                    fileInputStream = new FileInputStream(myFile);
                    try {
                        mDbxClient.files().uploadBuilder("/" + MyFunc.getChatEndName() + "/Users/" + MyGlobal.user_id + ".txt").withMode(WriteMode.OVERWRITE).uploadAndFinish(fileInputStream);
                    } finally {
                        fileInputStream.close();
                    }
                    myFile.delete();
                }

                // This line is reached only when nothing above threw. A failed upload therefore
                // leaves the old string in place, and the next run tries again.
                preferences.edit().putString("pref_strUserInfo", strInfo).commit();
            } else if (type == 1) {
                ContextWrapper cw = new ContextWrapper(context);
                File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
                File f = new File(directory, "avatar.jpg");
                fileInputStream = new FileInputStream(f);
                try {
                    // The remote root is the chat end name when checkEnglish is true and end_name
                    // otherwise.
                    if (MyFunc.checkEnglish()) {
                        mDbxClient.files().uploadBuilder("/" + MyFunc.getChatEndName() + "/Avatars/" + MyGlobal.user_id + ".jpg").withMode(WriteMode.OVERWRITE).uploadAndFinish(fileInputStream);
                    } else {
                        mDbxClient.files().uploadBuilder("/" + MyGlobal.end_name + "/Avatars/" + MyGlobal.user_id + ".jpg").withMode(WriteMode.OVERWRITE).uploadAndFinish(fileInputStream);
                    }
                } finally {
                    fileInputStream.close();
                }

                // The second avatar gets a "64" suffix on its remote name. If the first upload
                // throws, this one is never attempted.
                File f1 = new File(directory, "avatar64.jpg");
                fileInputStream = new FileInputStream(f1);
                try {
                    if (MyFunc.checkEnglish()) {
                        mDbxClient.files().uploadBuilder("/" + MyFunc.getChatEndName() + "/Avatars/" + MyGlobal.user_id + "64.jpg").withMode(WriteMode.OVERWRITE).uploadAndFinish(fileInputStream);
                    } else {
                        mDbxClient.files().uploadBuilder("/" + MyGlobal.end_name + "/Avatars/" + MyGlobal.user_id + "64.jpg").withMode(WriteMode.OVERWRITE).uploadAndFinish(fileInputStream);
                    }
                } finally {
                    fileInputStream.close();
                }

            } else if (type == 2) {
                fileInputStream = new FileInputStream(file);
                try {
                    mDbxClient.files().uploadBuilder("/" + MyFunc.getChatEndName() + "/Images/" + file.getName()).withMode(WriteMode.OVERWRITE).uploadAndFinish(fileInputStream);
                } finally {
                    fileInputStream.close();
                }
                // The file is deleted only after the upload returns. On an exception control jumps
                // to the catch, so the file stays on disk.
                file.delete();
            } else if (type == 3) {
                fileInputStream = new FileInputStream(file);
                try {
                    mDbxClient.files().uploadBuilder("/" + MyFunc.getChatEndName() + "/Records/" + file.getName()).withMode(WriteMode.OVERWRITE).uploadAndFinish(fileInputStream);
                } finally {
                    fileInputStream.close();
                }
                file.delete();
            }


            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // Every failure shows the same connection message, whatever the real cause was.
        if (!success) {
            Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_LONG).show();
        }
    }


}
