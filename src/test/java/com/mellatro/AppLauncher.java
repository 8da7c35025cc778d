package com.mellatro;

import static org.robolectric.Shadows.shadowOf;

import activity.ChatActivity;

import android.content.Intent;
import android.os.Looper;

import com.mellatro.corequiz.R;

import controlvariable.MyGlobal;

import dropboxstub.FolderHttpRequestor;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a phone would, its Dropbox client pointed at the stand-in over target/dropbox,
 * and prints what shows. Left out of the test run; run by name: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        File dropbox = new File("target/dropbox");
        MyGlobal.dbxClient = FolderHttpRequestor.client(dropbox);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Idling the main looper runs the work the start-up posted.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Loading screen shown: " + start.findViewById(R.id.llLoading).isShown());

        Intent next = shadowOf(start).getNextStartedActivity();
        Robolectric.buildActivity(ChatActivity.class, next).setup();
        System.out.println("Went on to: " + next.getComponent().getClassName());
        System.out.println("User id: " + MyGlobal.user_id);

        // The profile upload runs in the background, as on a phone.
        File profile = new File(dropbox, "english/Users/" + MyGlobal.user_id + ".txt");
        // The upload runs on a real background thread here, so this waits up to 500 × 20 ms, or 10
        // s.
        for (int i = 0; i < 500 && !profile.isFile(); i++) Thread.sleep(20);
        // This delivers whatever the upload posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        // readAllBytes throws if the profile never appeared.
        System.out.println("Profile in " + profile + ": " + new String(Files.readAllBytes(profile.toPath()), "UTF-8"));
    }
}
