/*
 * Tests the word-of-the-day settings screen, the boot receiver's scheduling and
 * WordOfDayAlarm.onReceive. assertDailyAlarmAt pops the next scheduled alarm from Robolectric's
 * ShadowAlarmManager and then expects none to remain, so exactly one alarm was pending. The alarm
 * test runs MainActivityTest.start first because createWOD picks from the imported words.
 */
package com.dalravik.englisharabicdictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.dalravik.englisharabicdictionary.utility.DBHelper;
import com.dalravik.englisharabicdictionary.utility.DBTableWord;
import com.dalravik.englisharabicdictionary.utility.TLStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class WordOfDayTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final TLStorage sto = new TLStorage(context);

    private static String text(SettingsActivity settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    /** Asserts one daily alarm for WordOfDayAlarm at the given hour, and clears it. */
    private void assertDailyAlarmAt(int hour) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(WordOfDayAlarm.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // hour % 24 makes an hour of 24 expect 0, midnight of the next day.
        assertEquals(hour % 24, at.get(Calendar.HOUR_OF_DAY));
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void settingsStoreSwitchCountAndTime() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        // Defaults shown before anything is stored: 10 words at 8:00 am.
        assertEquals("10", text(settings, R.id.txtWODNumber));
        assertEquals("8:00 am", text(settings, R.id.txtTime));
        // The first click turns the switch off and stores "0"; the second stores "1".
        settings.findViewById(R.id.switchWOD).performClick();
        assertEquals("0", sto.getValueString(SettingsActivity.KEY_WOD_STATUS));
        settings.findViewById(R.id.switchWOD).performClick();
        assertEquals("1", sto.getValueString(SettingsActivity.KEY_WOD_STATUS));

        settings.findViewById(R.id.btnChangeCount).performClick();
        // The picker field is set directly, then the dialog's positive button stores and shows the
        // value.
        settings.numberPicker.setValue(5);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the click work posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5", sto.getValueString(SettingsActivity.KEY_WOD_COUNT));
        assertEquals("5", text(settings, R.id.txtWODNumber));
        settings.findViewById(R.id.btnChangeCount).performClick();
        // A second tap opens the dialog again.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        settings.findViewById(R.id.btnChangeTime).performClick();
        ListView times = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // List item 12 is stored as hour "13" and shown as 1:00 pm.
        times.performItemClick(null, 12, 12);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("13", sto.getValueString(SettingsActivity.KEY_WOD_TIME));
        assertEquals("1:00 pm", text(settings, R.id.txtTime));
        // Choosing a time also schedules the daily alarm at that hour.
        assertDailyAlarmAt(13);

        SettingsActivity reopened = Robolectric.setupActivity(SettingsActivity.class);
        // The count survives into a new screen since it is read back from storage.
        assertEquals("5", text(reopened, R.id.txtWODNumber));
    }

    @Test
    public void bootSchedulesStoredHourOrEight() {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // Nothing stored yet, so the boot receiver falls back to 8.
        new BootCompleteBroadcastReceiver().onReceive(context, boot);
        assertDailyAlarmAt(8);
        sto.setValueString(SettingsActivity.KEY_WOD_STATUS, "1");
        // "24" schedules midnight; see the hour % 24 check.
        sto.setValueString(SettingsActivity.KEY_WOD_TIME, "24");
        new BootCompleteBroadcastReceiver().onReceive(context, boot);
        assertDailyAlarmAt(24);
    }

    @Test
    public void alarmPostsTheDaysWordsUnlessSwitchedOff() {
        // Before the import there are no words, so createWOD returns none.
        assertEquals(0, new DBHelper(context).createWOD(5).size());
        MainActivityTest.start(null);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        sto.setValueString(SettingsActivity.KEY_WOD_STATUS, "0");
        // With the switch at "0", onReceive returns before createWOD, so there is no notification
        // and no wod rows.
        new WordOfDayAlarm().onReceive(context, new Intent());
        assertEquals(0, shadowOf(manager).size());
        assertEquals(0, MainActivityTest.count("wod"));

        sto.setValueString(SettingsActivity.KEY_WOD_STATUS, "1");
        sto.setValueString(SettingsActivity.KEY_WOD_COUNT, "5");
        new WordOfDayAlarm().onReceive(context, new Intent());
        ArrayList<DBTableWord> words = new DBHelper(context).selectWords("SELECT * FROM wod");
        // The test accepts 1 to 5 words for a count of 5.
        assertTrue(words.size() > 0 && words.size() <= 5);
        Notification notification = shadowOf(manager).getNotification(WordOfDayAlarm.NOTIFICATION_ID);
        assertEquals("Word of the day", notification.extras.getString(Notification.EXTRA_TITLE));
        String text = notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString();
        // Each picked word must appear in the text as "en - ar".
        for (DBTableWord word : words) {
            assertTrue(text.contains(word.en + " - " + word.ar));
        }
        // Tapping the notification opens MainActivity.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    }
}
