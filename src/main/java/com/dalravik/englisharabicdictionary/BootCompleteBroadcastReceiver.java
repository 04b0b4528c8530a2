/*
 * On every broadcast it receives, without checking the action, reads the saved word-of-day time
 * and passes it to WordOfDayAlarm.createAlarm so the alarm is set up again after the device
 * restarts.
 */
package com.dalravik.englisharabicdictionary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalravik.englisharabicdictionary.utility.TLStorage;

public class BootCompleteBroadcastReceiver extends BroadcastReceiver {


    private static final String TAG = "BootComplete";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(TAG,"Boot Completed...");
        Log.e(TAG,"Boot Completed..."+intent.getAction());
        TLStorage tls=new TLStorage(context);
        String tm=tls.getValueString(SettingsActivity.KEY_WOD_TIME);
        // An empty saved value falls back to "8". Any saved value must be an integer string,
        // because it goes straight to Integer.parseInt.
        if(tm.isEmpty())
            tm="8";
        WordOfDayAlarm.createAlarm(context,Integer.parseInt(tm),0);
    }
}
