/*
 * Hosts the dashboard pager and one TextToSpeech engine for the whole activity: onCreate creates
 * the engine and sets US English only once its init callback reports success, speakNow is how
 * fragments reach it, and onDestroy shuts it down.
 */
package com.dalravik.englisharabicdictionary;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import java.util.Locale;

/**
 * Main screen: pages Games and Favorite, speaks words for FragmentFavorite, and opens Settings from
 * its menu. Favorite is the second page, so the pager reports it visible only after its view exists.
 */
public class DashboardActivity extends AppCompatActivity {
    /**
     * Set in onCreate and used by speakNow without a null check, so speakNow needs onCreate to
     * have run and onDestroy not to have.
     */
    public TextToSpeech tts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        ViewPager pager=(ViewPager)findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 yields the Favorite page; getCount keeps positions to
                // 0 and 1.
                return position==0 ? new FragmentGames() : new FragmentFavorite();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position==0 ? "Games" : "Favorite";
            }
        });
        tts=new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // On failure no language is set and the engine keeps its default.
                if(status==TextToSpeech.SUCCESS){
                    tts.setLanguage(Locale.US);
                }
            }
        });
    }

    public void speakNow(String word){
        // QUEUE_FLUSH drops whatever is still queued or playing, so quick taps speak only the
        // latest word.
        tts.speak(word, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==R.id.action_settings){
            startActivity(new Intent(this,SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        tts.shutdown();
        super.onDestroy();
    }
}
