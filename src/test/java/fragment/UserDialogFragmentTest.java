/*
 * Robolectric tests of UserDialogFragment shown over an activity, with Dropbox paths served from a
 * temporary folder. A profile JSON fills the living-in, about and score fields, badges are dimmed
 * by the counts, the avatar loads, and tapping a badge opens BadgeDialogFragment. Follow and block
 * store the user's type, and dismissing reports the last type through the callback. A user's own
 * profile hides the buttons.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.ChatActivity;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.mellatro.corequiz.R;

import controlvariable.MyGlobal;

import database.UserHandler;

import dropboxstub.FolderHttpRequestor;

import entity.User;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserDialogFragmentTest {
    @Rule
    public TemporaryFolder dropbox = new TemporaryFolder();
    /**
     * An array so the callback lambda can write the reported type into it; -1 means nothing has
     * been reported.
     */
    private final int[] reported = {-1};
    private AppCompatActivity activity;
    private UserDialogFragment fragment;

    @Before
    public void setUp() {
        // Set directly, so MyFunc.getDropboxClient returns this client instead of building one
        // from the token.
        MyGlobal.dbxClient = FolderHttpRequestor.client(dropbox.getRoot());
        // An English edition, so getChatEndName gives english and profiles and avatars are looked
        // up under that folder.
        MyGlobal.end_name = "english_error";
        MyGlobal.user_id = "me0000000";
    }

    private static User user(String id) {
        User user = new User();
        user.userID = id;
        user.name = "Lan";
        user.fcmtoken = "token";
        return user;
    }

    /** Shows the dialog for user from host and waits until its profile download has ended. */
    private View show(Class<? extends AppCompatActivity> host, User user) throws Exception {
        activity = Robolectric.buildActivity(host).setup().get();
        fragment = new UserDialogFragment();
        fragment.user = user;
        fragment.mCallback = type -> reported[0] = type;
        fragment.show(activity.getSupportFragmentManager(), "user");
        // Runs the main-thread work that showing the fragment posted, so the dialog and its views
        // exist.
        shadowOf(Looper.getMainLooper()).idle();
        View root = fragment.getDialog().findViewById(R.id.llInfo).getRootView();
        // The profile download ends off the main thread; this waits up to 500 rounds of 20 ms for
        // the pb bar to stop being VISIBLE, idling the looper each round so posted UI updates run.
        for (int i = 0; i < 500 && root.findViewById(R.id.pb).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return root;
    }

    private void profile(String path, String json) throws Exception {
        File file = new File(dropbox.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void profileFromTheChatFolderShowsInfoScoreAndBadges() throws Exception {
        // Copies a PNG from the app's drawables under friend123's full-size avatar name, the one
        // without the 64 suffix.
        Files.write(new File(dropbox.newFolder("english", "Avatars"), "friend123.jpg").toPath(),
                Files.readAllBytes(new File("src/main/res/drawable/badge_01.png").toPath()));
        profile("english/Users/friend123.txt", "{\"livingIn\":\"Hanoi\",\"about\":\"Hi\",\"review_times\":700,\"recall_times\":210}");
        View root = show(ChatActivity.class, user("friend123"));

        assertEquals("Hanoi", text(root, R.id.tvLivingIn));
        assertEquals("Hi", text(root, R.id.tvAbout));
        // The score is recall_times with its share of review_times: 210 / 700 = 30%.
        assertEquals("210 (~30% correct)", text(root, R.id.tvScore));
        TableLayout badges = (TableLayout) root.findViewById(R.id.tlBadge);
        int dimmed = 0;
        for (int i = 0; i < 3; i++) {
            ViewGroup row = (ViewGroup) badges.getChildAt(i);
            for (int j = 0; j < 5; j++) if (row.getChildAt(j).getAlpha() == 0.2f) dimmed++;
        }
        // Of the 15 badges only the tier-1 Review (700 passes 600) and Recall (210 passes 200) are
        // earned by BadgeDialogFragment's thresholds, so 13 stay at alpha 0.2.
        assertEquals(13, dimmed);
        assertEquals(View.VISIBLE, badges.getVisibility());

        ImageView avatar = (ImageView) root.findViewById(R.id.imAvatar);
        // The avatar is set from another thread, so this waits until the drawable is 64 wide.
        for (int i = 0; i < 500 && avatar.getDrawable().getIntrinsicWidth() != 64; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(64, avatar.getDrawable().getIntrinsicWidth());

        ((ViewGroup) badges.getChildAt(1)).getChildAt(2).performClick();
        // Row 1, child 2 is the tier-2 Recall badge; the fragment must store it one-based, as row
        // 2 and col 3.
        shadowOf(Looper.getMainLooper()).idle();
        BadgeDialogFragment badge = (BadgeDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("");
        assertEquals(2, badge.row);
        assertEquals(3, badge.col);
    }

    @Test
    public void followTogglesBlockStoresAndDismissReportsTheLastType() throws Exception {
        UserHandler users = new UserHandler(RuntimeEnvironment.getApplication());
        User blocked = user("friend123");
        blocked.type = 2;
        // Stored as blocked before the dialog opens, so the block button must start at full alpha.
        users.insert(blocked);
        View root = show(ChatActivity.class, user("friend123"));
        assertEquals(1f, root.findViewById(R.id.btBlock).getAlpha(), 0);

        // Each click is written to the Users table at once: follow from the stored blocked state
        // gives 1, a second follow gives 0, and block gives 2.
        root.findViewById(R.id.btFollow).performClick();
        assertEquals(1, users.getByID("friend123").type);
        root.findViewById(R.id.btFollow).performClick();
        assertEquals(0, users.getByID("friend123").type);
        root.findViewById(R.id.btBlock).performClick();
        assertEquals(2, users.getByID("friend123").type);

        fragment.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing must pass the last stored type, 2, to mCallback.
        assertEquals(2, reported[0]);
    }

    @Test
    public void ownProfileHidesButtonsAndOutsideChatTheChatFolderIsNotRead() throws Exception {
        profile("english/Users/me0000000.txt", "{\"about\":\"Hi\"}");
        // A plain AppCompatActivity host: even though a profile file exists, the progress bar ends
        // INVISIBLE and the table GONE, so no profile is loaded.
        View root = show(AppCompatActivity.class, user("me0000000"));

        // The shown user has MyGlobal.user_id, so the follow and block buttons are hidden.
        assertEquals(View.GONE, root.findViewById(R.id.llButtons).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.pb).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.table).getVisibility());
    }
}
