package activity;

import android.support.v7.app.AppCompatActivity;

/** The chat screen that the app goes on to after the start; user profiles are shown from it. */
public class ChatActivity extends AppCompatActivity {
}
