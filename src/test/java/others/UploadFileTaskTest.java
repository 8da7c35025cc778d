/*
 * Tests UploadFileTask's three upload types against Dropbox paths served from a temporary folder.
 * Type 0 uploads the user's profile as JSON with counts of user-made items, and an unchanged
 * profile is not uploaded again. Type 1 uploads both avatar sizes to the edition's chat folder and
 * shows a toast when a file is missing. Type 2 uploads a chat image and deletes the local copy.
 */
package others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;

import controlvariable.MyGlobal;

import database.DatabaseHandler;

import dropboxstub.FolderHttpRequestor;

import entity.User;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UploadFileTaskTest {
    @Rule
    public TemporaryFolder dropbox = new TemporaryFolder();
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        MyGlobal.dbxClient = FolderHttpRequestor.client(dropbox.getRoot());
        MyGlobal.end_name = "english_error";
        MyGlobal.user_id = "abc123def456";
        MyGlobal.user_name = "Tester";
        // AsyncTasks run on the calling thread, so each upload has ended when execute returns; the
        // looper idle after it runs posted main-thread work such as toasts.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void upload(int type, File file) {
        new UploadFileTask(context, MyGlobal.dbxClient, null, type, file).execute();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File uploaded(String path) {
        return new File(dropbox.getRoot(), path);
    }

    @Test
    public void profileCountsUserMadeItemsAndUnchangedIsNotUploaded() throws Exception {
        DatabaseHandler db = new DatabaseHandler(context);
        db.getWritableDatabase().execSQL("INSERT INTO Notes (Content) VALUES ('note')");
        // Only the first question counts as the user's own: QuizID and PackID are both 0.
        db.getWritableDatabase().execSQL("INSERT INTO Questions (QuizID, PackID) VALUES (0, 0), (7, 2)");
        db.getWritableDatabase().execSQL("INSERT INTO Terms (UserCreate) VALUES (1), (0), (0)");
        db.close();

        upload(0, null);
        File profile = uploaded("english/Users/abc123def456.txt");
        User user = new Gson().fromJson(new String(Files.readAllBytes(profile.toPath()), "UTF-8"), User.class);
        assertEquals("Tester", user.name);
        // create_times is 3: the one note, the one question with QuizID and PackID both 0, and the
        // one term with UserCreate 1.
        assertEquals(3, user.create_times);

        profile.delete();
        // The same profile a second time must write nothing, so the deleted file is not recreated.
        upload(0, null);
        assertFalse(profile.exists());
    }

    @Test
    public void avatarsGoToTheFolderCheckEnglishPicksAndAMissingOneFails() throws Exception {
        // The avatars are read from the app's private imageDir as avatar.jpg and the small
        // avatar64.jpg.
        File directory = context.getDir("imageDir", Context.MODE_PRIVATE);
        Files.write(new File(directory, "avatar.jpg").toPath(), new byte[]{1});
        Files.write(new File(directory, "avatar64.jpg").toPath(), new byte[]{2});
        upload(1, null);
        MyGlobal.end_name = "francais";
        // english_error maps to the english folder; francais is not English, so this upload must
        // go to francais/Avatars.
        upload(1, null);

        assertTrue(uploaded("english/Avatars/abc123def456.jpg").isFile());
        assertTrue(uploaded("english/Avatars/abc123def45664.jpg").isFile());
        assertTrue(uploaded("francais/Avatars/abc123def45664.jpg").isFile());

        // With the full-size file gone, the upload fails and shows the connection toast.
        new File(directory, "avatar.jpg").delete();
        upload(1, null);
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chatImageIsUploadedThenDeleted() throws Exception {
        File image = new File(context.getCacheDir(), "photo.jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        upload(2, image);

        // The image keeps its own file name under the chat folder's Images; a length of 3 shows
        // that all its bytes arrived.
        assertEquals(3, uploaded("english/Images/photo.jpg").length());
        assertFalse(image.exists());
    }
}
