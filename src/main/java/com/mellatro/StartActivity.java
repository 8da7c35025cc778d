/*
 * Shows the loading layout, writes this edition's settings into the static fields of MyGlobal,
 * applies the full-screen preference and hands the loading view to Starting. Every MyGlobal
 * assignment runs before Starting.start, so code launched from there sees this edition's values.
 * The activity finishes itself once stopped.
 */
package com.mellatro;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mellatro.corequiz.R;

import controlvariable.MyGlobal;

import others.Starting;

public class StartActivity extends AppCompatActivity {
	private Context context;
	/**
	 * Display height minus content-view height in pixels. It is assigned only in
	 * onWindowFocusChanged, so it holds the int default 0 until the window first gains focus.
	 */
	private int chenhlech;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);

		context = this;

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // commit() writes the icon resource id synchronously, so the value is stored before
        // onCreate goes on.
        settings.edit().putInt("pref_icon", com.mellatro.english_error.R.drawable.icon192).commit();
		
		///DOI CON SO PHIEN BAN
		MyGlobal.google_play = true;
		MyGlobal.show_airpush = false;
		MyGlobal.show_admob = true;
		MyGlobal.hasPro = true;
		MyGlobal.hasArticle = true;
		MyGlobal.end_name = "english_error";
		MyGlobal.Search = "English Errors";
		MyGlobal.Search_news = "News";
		MyGlobal.News_Name = "Learn with the News";
		MyGlobal.News_language = "en";
		MyGlobal.PHIENBAN = "PHIENBAN_100";
		MyGlobal.Ad_ID_B = "YOUR_BANNER_AD_UNIT_ID";
		MyGlobal.Ad_ID_I = "YOUR_INTERSTITIAL_AD_UNIT_ID";
		MyGlobal.quizlet_key = "YOUR_QUIZLET_KEY";
		MyGlobal.isShowNews = false;
		MyGlobal.metro_type = 2;
		// Only indexes 0 to 3 are filled here; the other 27 entries keep the int default 0.
		MyGlobal.cate_icon = new int[31];
		MyGlobal.cate_icon[0] = com.mellatro.english_error.R.drawable.feature1;
		MyGlobal.cate_icon[1] = com.mellatro.english_error.R.drawable.feature2;
		MyGlobal.cate_icon[2] = com.mellatro.english_error.R.drawable.feature3;
		MyGlobal.cate_icon[3] = com.mellatro.english_error.R.drawable.feature4;
	    MyGlobal.pack_list = new String[3];
	    MyGlobal.pack_list[0] = "test-english_error-1";
		MyGlobal.pack_list[1] = "test-english_error-2";
		MyGlobal.pack_list[2] = "test-english_error-3";
  	    // flashcard_keyword and flashcard_keyword_show are parallel arrays: the same index pairs a
  	    // keyword with its display title.
  	    MyGlobal.flashcard_keyword = new String[4];
	    MyGlobal.flashcard_keyword_show = new String[4];
	    MyGlobal.flashcard_keyword[0] = "1633422";MyGlobal.flashcard_keyword_show[0] = "English Vocab Beginner";
		MyGlobal.flashcard_keyword[1] = "1633847";MyGlobal.flashcard_keyword_show[1] = "English Vocab Elementary";
		MyGlobal.flashcard_keyword[2] = "1634479";MyGlobal.flashcard_keyword_show[2] = "English Vocab Intermediate";
		MyGlobal.flashcard_keyword[3] = "1634480";MyGlobal.flashcard_keyword_show[3] = "English Vocab  Advanced";

	    MyGlobal.rss_links = new String[5];
	    MyGlobal.rss_links[0] = "http://learningenglish.voanews.com/api/zv$qqreotoqr";
	    MyGlobal.rss_links[1] = "http://learningenglish.voanews.com/api/zouoqvegiiqt";
	    MyGlobal.rss_links[2] = "http://learningenglish.voanews.com/api/zkm-qem$-o";
	    MyGlobal.rss_links[3] = "http://learningenglish.voanews.com/api/zymppeq$pp";
	    MyGlobal.rss_links[4] = "http://learningenglish.voanews.com/api/z$mpoet$pi";

		// Full screen is the default when the preference has never been stored; otherwise the flag
		// is cleared explicitly.
		boolean activated = settings.getBoolean("fullscreen", true);
		if (activated){
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);								
		}
		else{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		// chenhlech is an int, so Starting receives its value as it stands at this call.
		new Starting().start(context,findViewById(R.id.llLoading), chenhlech);
		
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The difference is the vertical space outside the content area; for example a 1920-pixel
		// display with a 1776-pixel content view gives chenhlech = 144.
		View view = getWindow().findViewById(Window.ID_ANDROID_CONTENT);
		   int content_height = view.getHeight();
		 WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	        Display display = wm.getDefaultDisplay();
	         int d_height = display.getHeight();
	         chenhlech = d_height - content_height;
		super.onWindowFocusChanged(hasFocus);
	}


	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on stop removes the loading screen from the back stack, so returning to the
		// task does not show it again.
		this.finish();
	}

}
