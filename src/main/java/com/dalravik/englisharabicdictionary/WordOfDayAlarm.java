/*
 * Runs the daily word-of-the-day broadcast: createAlarm points a repeating wake-up alarm at this
 * receiver, and each firing runs onReceive, which reads the switch and count through TLStorage,
 * has DBHelper.createWOD fill the day's words and posts them as one notification that opens
 * MainActivity. The switch is read only when the alarm fires, so an alarm set while it is off
 * still fires and posts nothing.
 */
package com.dalravik.englisharabicdictionary;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.dalravik.englisharabicdictionary.utility.DBHelper;
import com.dalravik.englisharabicdictionary.utility.DBTableWord;
import com.dalravik.englisharabicdictionary.utility.TLStorage;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Daily word-of-the-day alarm: picks the day's words into the wod table and posts them as a
 * notification, unless the Settings switch is off.
 */
public class WordOfDayAlarm extends BroadcastReceiver {
    /**
     * A fixed id makes each day's notification replace the previous one.
     */
    public static final int NOTIFICATION_ID = 1;

    /**
     * Repeats every day from the next hour:minute; hour 24 is midnight. A new call replaces the
     * previous alarm.
     */
    public static void createAlarm(Context context, int hour, int minute) {
        Calendar cal=Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // Example: called at 9:30 with 8:00 gives today 8:00, already past, so the first run is
        // tomorrow 8:00; an equal time also moves on, keeping the first trigger strictly ahead of
        // now.
        if(cal.getTimeInMillis()<=System.currentTimeMillis()){
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The same target and request code give the same PendingIntent on each call, which lets
        // AlarmManager swap the old alarm for the new one.
        PendingIntent pi=PendingIntent.getBroadcast(context, 0, new Intent(context, WordOfDayAlarm.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TLStorage sto=new TLStorage(context);
        if(sto.getValueString(SettingsActivity.KEY_WOD_STATUS).equalsIgnoreCase("0")){
            return;
        }
        String count=sto.getValueString(SettingsActivity.KEY_WOD_COUNT);
        // An unset count means 10; a stored value that is not a number throws here.
        ArrayList<DBTableWord> words=new DBHelper(context).createWOD(count.isEmpty() ? 10 : Integer.parseInt(count));
        StringBuilder text=new StringBuilder();
        for(DBTableWord word : words){
            if(text.length()>0) text.append("\n");
            text.append(word.en).append(" - ").append(word.ar);
        }
        PendingIntent open=PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder=new NotificationCompat.Builder(context)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle("Word of the day")
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentIntent(open)
                .setAutoCancel(true);
        NotificationManager nm=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(NOTIFICATION_ID, builder.build());
    }
}
