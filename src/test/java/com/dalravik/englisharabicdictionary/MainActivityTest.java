/*
 * Tests of the launcher activity's one-time import, its store-link handling and TLHelper's
 * seeding. start() is shared with GamesTest and WordOfDayTest: AsyncTasks run inline and the main
 * looper is idled, so the import and the dashboard start that follows it have both happened when
 * it returns.
 */
package com.dalravik.englisharabicdictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.dalravik.englisharabicdictionary.utility.DBHelper;
import com.dalravik.englisharabicdictionary.utility.TLHelper;
import com.dalravik.englisharabicdictionary.utility.TLStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Rows hdd holds after a full import; both runs of the import test expect exactly this count.
     */
    static final int WORDS = 87424;

    /** Starts MainActivity, runs its import to the end and returns the activity. */
    static MainActivity start(Intent intent) {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    static int count(String table) {
        // Counts by loading every row into a list.
        return new DBHelper(RuntimeEnvironment.getApplication()).selectWords("SELECT * FROM " + table).size();
    }

    @Test
    public void importsAllPartsOnceThenOpensDashboard() {
        MainActivity main = start(null);
        assertEquals(WORDS, count("hdd"));
        // The import runs in ten parts, each marked done with "1" under init1 to init10.
        for (int part = 1; part <= 10; part++) {
            assertEquals("1", main.sto.getValueString("init" + part));
        }
        assertEquals("Initializing...(100%)", ((TextView) main.findViewById(R.id.init)).getText().toString());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity finishes itself once it has started the dashboard.
        assertTrue(main.isFinishing());

        MainActivity again = start(null);
        // The second launch finds every part marked done, so the import does not run again and the
        // count is unchanged.
        assertEquals(WORDS, count("hdd"));
        assertEquals(DashboardActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** A store link goes through market: when an app takes it, else through the web page. */
    @Test
    public void packageExtraOpensStoreThenWebPage() {
        TLStorage sto = new TLStorage(RuntimeEnvironment.getApplication());
        // Marking every part done skips the import, so only the link handling runs.
        for (int part = 1; part <= 10; part++) {
            sto.setValueString("init" + part, "1");
        }
        // With this on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, which is how the market: attempt fails here.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Only the web URL resolves at first, so the store page opens through it.
        handle("https://play.google.com/store/apps/details?id=some.app");
        Intent intent = new Intent().putExtra("package", "some.app");
        MainActivity main = start(intent);
        // The most recent start comes first: the dashboard, then the store page before it.
        assertEquals(DashboardActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("https://play.google.com/store/apps/details?id=some.app", shadowOf(main).getNextStartedActivity().getDataString());

        // Now market: resolves too and is used; the web resolution stays registered but is not
        // needed.
        handle("market://details?id=some.app");
        main = start(intent);
        // Discards the dashboard start, which is the most recent.
        shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=some.app", shadowOf(main).getNextStartedActivity().getDataString());
    }

    private static void handle(String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "store";
        info.activityInfo.name = "Store";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    @Test
    public void helperSeedsOnlyUnsetCounters() {
        TLStorage sto = new TLStorage(RuntimeEnvironment.getApplication());
        sto.setValueString("points", "12");
        new TLHelper(RuntimeEnvironment.getApplication());
        assertEquals("12", sto.getValueString("points"));
        assertEquals("0", sto.getValueString("correct"));
        assertEquals("0", sto.getValueString("incorrect"));
    }
}
