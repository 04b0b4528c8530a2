/*
 * Shows and edits the word-of-the-day settings: a notification switch, a words-per-day count and a
 * delivery hour, each kept as a string in TLStorage under the keys below. initPreferences reads
 * the stored values, fills in defaults when they are empty, draws them, and attaches handlers that
 * write any change straight back. Only picking a time also calls WordOfDayAlarm.createAlarm; the
 * switch and the count only update storage.
 */
package com.dalravik.englisharabicdictionary;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import biz.kasual.materialnumberpicker.MaterialNumberPicker;

import com.dalravik.englisharabicdictionary.utility.DBHelper;
import com.dalravik.englisharabicdictionary.utility.TLStorage;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Storage keys for the settings; as written here, the status holds "1" or "0", the count 1 to
     * 15, and the time an hour from 1 to 24.
     */
    public static final String KEY_WOD_STATUS = "wod_notification";
    public static final String KEY_WOD_COUNT = "wod_count";
    public static final String KEY_WOD_TIME = "wod_time";

    MaterialNumberPicker numberPicker;
    AlertDialog.Builder ad;
    public DBHelper db;
    public TLStorage sto;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        db=new DBHelper(this);
        sto=new TLStorage(this);
        initPreferences();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean out=false;
        // Home finishes the screen; other items go to the default handling.
        if (item.getItemId() == android.R.id.home) {

            finish();
            out=true;
        }
        if(!out){
            out=super.onOptionsItemSelected(item);
        }
        return out;
    }

    public void initPreferences(){
        String notification=sto.getValueString(KEY_WOD_STATUS);
        Switch wod_noti=(Switch)findViewById(R.id.switchWOD);
        // Only a stored "0" turns the switch off; an empty or any other value shows it on.
        // getValueString must not return null.
        if(notification.equalsIgnoreCase("0")){
            wod_noti.setChecked(false);
        }else{
            wod_noti.setChecked(true);
        }
        // The listener is attached after setChecked, so drawing the stored state does not write it
        // back.
        wod_noti.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if(isChecked){
                    sto.setValueString(KEY_WOD_STATUS,"1");
                }else{
                    sto.setValueString(KEY_WOD_STATUS,"0");
                }

            }
        });
        String wod_count=sto.getValueString(KEY_WOD_COUNT);
        // An unset count falls back to 10, which is also the picker's starting value; a stored
        // non-number would make parseInt throw.
        if(wod_count.isEmpty()){
            wod_count="10";
        }
        int wod_count_int=Integer.parseInt(wod_count);


        // The picker is limited to 1 to 15 and wraps from 15 back to 1.
        numberPicker = new MaterialNumberPicker.Builder(this)
                .minValue(1)
                .maxValue(15)
                .defaultValue(wod_count_int)
                .backgroundColor(Color.WHITE)
                .separatorColor(Color.TRANSPARENT)
                .textColor(Color.BLACK)
                .textSize(20)
                .enableFocusability(false)
                .wrapSelectorWheel(true)
                .build();
        final TextView WODNumber=(TextView)findViewById(R.id.txtWODNumber);
        WODNumber.setText(wod_count);
        // The builder is made once and reused; each ad.show() builds a new dialog around the same
        // picker.
        ad = new AlertDialog.Builder(this)
                .setTitle("Words per day")
                .setView(numberPicker)
                .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The label and storage take the picker's value at the moment OK is
                        // pressed; dismissing the dialog leaves both unchanged.
                        WODNumber.setText(numberPicker.getValue()+"");
                        sto.setValueString(KEY_WOD_COUNT,numberPicker.getValue()+"");
                    }
                });
        View v=findViewById(R.id.btnChangeCount);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is reused, so take it out of the last dialog before showing a new one.
                if(numberPicker.getParent()!=null){
                    ((ViewGroup)numberPicker.getParent()).removeView(numberPicker);
                }
                ad.show();
            }
        });
        String wod_time=sto.getValueString(KEY_WOD_TIME);
        // An unset time falls back to hour 8, shown as "8:00 am".
        if(wod_time.isEmpty()){
            wod_time="8";
        }
        int wod_time_num=Integer.parseInt(wod_time);
        final TextView txtTime=(TextView)findViewById(R.id.txtTime);
        // Hour shown in 12-hour form, e.g. 8 -> "8:00 am", 13 -> "1:00 pm", 24 -> "12:00 am".
        txtTime.setText(((wod_time_num+11)%12+1)+":00 "+((wod_time_num%24<12)?"am":"pm"));
        View vt=findViewById(R.id.btnChangeTime);
        vt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] options=new String[]{
                        "01:00 AM",
                        "02:00 AM",
                        "03:00 AM",
                        "04:00 AM",
                        "05:00 AM",
                        "06:00 AM",
                        "07:00 AM",
                        "08:00 AM",
                        "09:00 AM",
                        "10:00 AM",
                        "11:00 AM",
                        "12:00 PM",
                        "01:00 PM",
                        "02:00 PM",
                        "03:00 PM",
                        "04:00 PM",
                        "05:00 PM",
                        "06:00 PM",
                        "07:00 PM",
                        "08:00 PM",
                        "09:00 PM",
                        "10:00 PM",
                        "11:00 PM",
                        "12:00 AM"
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                builder.setTitle("Time");
                builder.setItems(options, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // Item index 0 to 23 maps to hours 1 to 24, so the last entry "12:00 AM"
                        // is stored as 24, not 0. For example, item 11 gives hour 12: (12+11)%12+1
                        // = 12, and 12%24 is not below 12, so the label reads "12:00 pm".
                        int wod_hour=item+1;
                        txtTime.setText(((wod_hour+11)%12+1)+":00 "+((wod_hour%24<12)?"am":"pm"));
                        sto.setValueString(KEY_WOD_TIME,""+(wod_hour));
                        // Passes the chosen hour with minute 0.
                        WordOfDayAlarm.createAlarm(SettingsActivity.this,wod_hour,0);
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }


}
