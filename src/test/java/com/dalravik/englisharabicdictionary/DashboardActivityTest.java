/*
 * Robolectric tests of the dashboard: one checks the pager's two titled pages and the Settings
 * menu entry, and the others insert rows into hdd, turn to the Favorite page and check which words
 * it lists, speaks and unfavorites. Each test relies on the table holding only the rows it
 * inserts.
 */
package com.dalravik.englisharabicdictionary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dalravik.englisharabicdictionary.utility.DBHelper;
import com.dalravik.englisharabicdictionary.utility.DBTableWord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    private final DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

    /**
     * fav is stored as given: "1" marks a favorite, while "0" and null do not; returns the new row
     * id.
     */
    private long word(String en, String ar, String fav) {
        ContentValues values = new ContentValues();
        values.put("en", en);
        values.put("ar", ar);
        values.put("fav", fav);
        return db.insert("hdd", values);
    }

    /** Opens the dashboard and turns to its Favorite page, which reloads the list. */
    private static FragmentFavorite favorites(DashboardActivity dashboard) {
        // AsyncTasks then run on the calling thread, so the page's reload finishes inside the idle
        // below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ((ViewPager) dashboard.findViewById(R.id.pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : dashboard.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentFavorite) {
                return (FragmentFavorite) fragment;
            }
        }
        throw new AssertionError("no Favorite page");
    }

    private static ArrayList<String> shown(FragmentFavorite favorite) {
        ArrayList<String> words = new ArrayList<>();
        // Counts only rows the RecyclerView has laid out as children, so it reflects what is on
        // screen, not the adapter's size.
        for (int i = 0; i < favorite.mRecyclerView.getChildCount(); i++) {
            words.add(((TextView) favorite.mRecyclerView.getChildAt(i).findViewById(R.id.txtWord)).getText().toString());
        }
        return words;
    }

    @Test
    public void showsBothPagesAndOpensSettings() {
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        ViewPager pager = (ViewPager) dashboard.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Games", pager.getAdapter().getPageTitle(0));
        assertEquals("Favorite", pager.getAdapter().getPageTitle(1));
        shadowOf(dashboard).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favoritesListSpeakAndRemove() {
        word("cat", "قطة", "0");
        long banana = word("banana", "موز", "1");
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        // Added after the page was made: it shows through the reload when the page is turned to.
        word("Apple", "تفاحة", "1");
        FragmentFavorite favorite = favorites(dashboard);
        // Apple, inserted last, comes first, and the stored "banana" shows capitalized; cat is
        // left out as it is not a favorite.
        assertEquals("[Apple, Banana]", shown(favorite).toString());
        assertEquals(View.GONE, favorite.txtNotAvailable.getVisibility());
        assertEquals("Interjection", favorite.mt.map.get("INTJ"));

        // Child 1 is banana's row, given the order checked above.
        View banana_row = favorite.mRecyclerView.getChildAt(1);
        banana_row.findViewById(R.id.btnSpeak).performClick();
        // The engine gets the stored lowercase word, not the capitalized row text.
        assertEquals("banana", shadowOf(dashboard.tts).getLastSpokenText());

        banana_row.findViewById(R.id.btnFav).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without a fresh measure and layout the RecyclerView would keep its stale children after
        // the removal.
        favorite.mRecyclerView.measure(0, 0);
        favorite.mRecyclerView.layout(0, 0, 480, 800);
        assertEquals("[Apple]", shown(favorite).toString());
        ArrayList<DBTableWord> rows = db.selectWords("SELECT * FROM hdd WHERE id=" + banana);
        // Removing writes "0" back to the row rather than deleting it.
        assertEquals("0", rows.get(0).fav);
    }

    @Test
    public void noFavoritesShowsNotice() {
        // A null fav counts as not a favorite, like "0".
        word("cat", "قطة", null);
        FragmentFavorite favorite = favorites(Robolectric.setupActivity(DashboardActivity.class));
        assertEquals(0, favorite.mRecyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, favorite.txtNotAvailable.getVisibility());
    }
}
