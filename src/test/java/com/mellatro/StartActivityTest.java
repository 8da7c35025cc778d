/*
 * Robolectric tests of the app's start. Building StartActivity must start ChatActivity, save the
 * user id and set it in MyGlobal, set the screen sizes, store the icon preference, make the window
 * fullscreen unless the preference says otherwise, and write the profile under english/Users.
 * Dropbox calls are served from a temporary folder.
 */
package com.mellatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.ChatActivity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import controlvariable.MyGlobal;

import dropboxstub.FolderHttpRequestor;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    @Rule
    public TemporaryFolder dropbox = new TemporaryFolder();
    private SharedPreferences settings;

    @Before
    public void setUp() {
        MyGlobal.dbxClient = FolderHttpRequestor.client(dropbox.getRoot());
        // Runs every AsyncTask on the calling thread, so the profile upload has finished before
        // setup returns and the file check can pass.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        settings = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * True when the window's layout flags include FLAG_FULLSCREEN.
     */
    private static boolean fullscreen(StartActivity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    @Test
    public void startEndsOnChatWithUserAndScreenSet() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();

        assertEquals(ChatActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(settings.getString("user_id", null), MyGlobal.user_id);
        assertTrue(MyGlobal.mWidthPixels > 0 && MyGlobal.mHeightPixels > 0 && MyGlobal.sizeInchx10 > 0);
        assertEquals(com.mellatro.english_error.R.drawable.icon192, settings.getInt("pref_icon", 0));
        assertTrue(fullscreen(activity));
        assertTrue(new File(dropbox.getRoot(), "english/Users/" + MyGlobal.user_id + ".txt").isFile());
    }

    @Test
    public void fullscreenOffWhenSetFalseAndUserIdKept() {
        // The fullscreen preference is saved before the first start, so that start must read it as
        // false.
        settings.edit().putBoolean("fullscreen", false).commit();
        StartActivity first = Robolectric.buildActivity(StartActivity.class).setup().get();
        String userId = MyGlobal.user_id;
        // Clearing the global means the second start can only get the id back from the preferences
        // the first start saved, which persist within one test.
        MyGlobal.user_id = null;
        Robolectric.buildActivity(StartActivity.class).setup();

        assertTrue(!fullscreen(first));
        assertEquals(userId, MyGlobal.user_id);
        assertNotEquals(null, userId);
    }
}
