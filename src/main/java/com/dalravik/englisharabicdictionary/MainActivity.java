/*
 * Shows an initializing screen that imports the dictionary into the database from ten JSON assets
 * on a background thread, then hands over to DashboardActivity. Each part is guarded by its own
 * stored flag, so a part already imported is skipped on later launches and only unfinished parts
 * are loaded again. When the starting intent carries a "package" extra, it first opens that app's
 * store page. It also reports a view action to Firebase App Indexing between onStart and onStop.
 */
package com.dalravik.englisharabicdictionary;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.builders.Actions;
import com.dalravik.englisharabicdictionary.utility.DBHelper;
import com.dalravik.englisharabicdictionary.utility.DBTableWord;
import com.dalravik.englisharabicdictionary.utility.TLStorage;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

public class MainActivity extends AppCompatActivity {
    public DBHelper db;
    public TLStorage sto;
    TextView txtInit;
    public ArrayList<DBTableWord> resultList=new ArrayList<DBTableWord>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Bundle b=getIntent().getExtras();

        if (b != null) {
            Log.e("MAIN Bundal", b.toString());
            String appPackageName =b.getString("package");
            if(appPackageName!=null) {
                Intent intent;
                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                    startActivity(intent);
                }
            }
        }
        db=new DBHelper(this);

        sto=new TLStorage(this);
        txtInit=(TextView)findViewById(R.id.init);
        // The import runs on an AsyncTask, and its progress and completion come back to
        // updateProgress and nextIntent on the main thread.
        new LongOperation().execute("");
    }
    /**
     * Reads a whole asset as UTF-8 text, or returns null on an IOException. The buffer is sized
     * from available() and read in full.
     */
    public String loadJSONFromAsset(String file) {
        String json = null;
        try {

            InputStream is = getAssets().open(file);

            int size = is.available();

            byte[] buffer = new byte[size];

            new DataInputStream(is).readFully(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }
    /**
     * Returns the same title and URL on each call, so the action passed to end in onStop matches
     * the one passed to start in onStart.
     */
    public Action getAction(){
        return Actions.newView("English Arabic Dictionary", "http://dictionary-app.example");
    }
    @Override
    protected void onStart() {
        super.onStart();
        FirebaseUserActions.getInstance().start(getAction());
    }
    @Override
    protected void onStop() {
        FirebaseUserActions.getInstance().end(getAction());
        super.onStop();
    }

    public void nextIntent(){
        Intent i=new Intent(this,DashboardActivity.class);
        startActivity(i);
        // Finishing removes this screen from the back stack, so Back from the dashboard does not
        // return here.
        finish();
    }
    public void updateProgress(String percent){
        // Takes the percent as text; for example, "30" shows "Initializing...(30%)".
        txtInit.setText("Initializing...("+percent+"%)");
    }
    private class LongOperation extends AsyncTask<String, String, String> {


        @Override
        protected String doInBackground(String... params) {

            try {
                JSONArray m_jArr;
                Log.e("Import Start", new Date().toString());
                // Progress starts at 0 and each imported part publishes its fixed step (10 to
                // 100), while skipped parts publish nothing. After a partial earlier run the text
                // jumps; if parts 1 to 6 were done, it goes straight from 0 to 70.
                publishProgress("0");
                // A part is imported only if its flag is not "1". The flag is written after
                // insertBulk returns, so a part that throws keeps its flag unset and is tried
                // again on the next launch. getValueString must not return null here.
                if(!sto.getValueString("init1").equalsIgnoreCase("1")) {
                    String json = loadJSONFromAsset("part_1.json");
                    // loadJSONFromAsset returns null on a read error, which makes this constructor
                    // throw and ends the run in the catch below.
                    m_jArr = new JSONArray(json);
                    db.insertBulk(m_jArr);
                    Log.e("Complete","Data 1");
                    sto.setValueString("init1","1");
                    publishProgress("10");
                }
                if(!sto.getValueString("init2").equalsIgnoreCase("1")) {
                    String json2 = loadJSONFromAsset("part_2.json");
                    m_jArr = new JSONArray(json2);
                    db.insertBulk(m_jArr);
                    Log.e("Complete","Data 2");
                    sto.setValueString("init2","1");
                    publishProgress("20");
                }
                if(!sto.getValueString("init3").equalsIgnoreCase("1")) {
                    String json2 = loadJSONFromAsset("part_3.json");
                    m_jArr = new JSONArray(json2);
                    db.insertBulk(m_jArr);
                    Log.e("Complete","Data 3");
                    sto.setValueString("init3","1");
                    publishProgress("30");
                }
                if(!sto.getValueString("init4").equalsIgnoreCase("1")) {
                    String json2 = loadJSONFromAsset("part_4.json");
                    m_jArr = new JSONArray(json2);
                    db.insertBulk(m_jArr);
                    Log.e("Complete","Data 4");
                    sto.setValueString("init4","1");
                    publishProgress("40");
                }
                if(!sto.getValueString("init5").equalsIgnoreCase("1")) {
                    String json2 = loadJSONFromAsset("part_5.json");
                    m_jArr = new JSONArray(json2);
                    db.insertBulk(m_jArr);
                    Log.e("Complete","Data 5");
                    sto.setValueString("init5","1");
                    publishProgress("50");
                }
                if(!sto.getValueString("init6").equalsIgnoreCase("1")) {
                    String json2 = loadJSONFromAsset("part_6.json");
                    m_jArr = new JSONArray(json2);
                    db.insertBulk(m_jArr);
                    Log.e("Complete","Data 6");
                    sto.setValueString("init6","1");
                    publishProgress("60");
                }
                if(!sto.getValueString("init7").equalsIgnoreCase("1")) {
                    String json2 = loadJSONFromAsset("part_7.json");
                    m_jArr = new JSONArray(json2);
                    db.insertBulk(m_jArr);
                    Log.e("Complete","Data 7");
                    sto.setValueString("init7","1");
                    publishProgress("70");
                }
                if(!sto.getValueString("init8").equalsIgnoreCase("1")) {
                    String json2 = loadJSONFromAsset("part_8.json");
                    m_jArr = new JSONArray(json2);
                    db.insertBulk(m_jArr);
                    Log.e("Complete","Data 8");
                    sto.setValueString("init8","1");
                    publishProgress("80");
                }
                if(!sto.getValueString("init9").equalsIgnoreCase("1")) {
                    String json2 = loadJSONFromAsset("part_9.json");
                    m_jArr = new JSONArray(json2);
                    db.insertBulk(m_jArr);
                    Log.e("Complete","Data 9");
                    sto.setValueString("init9","1");
                    publishProgress("90");
                }
                if(!sto.getValueString("init10").equalsIgnoreCase("1")) {
                    String json2 = loadJSONFromAsset("part_10.json");
                    m_jArr = new JSONArray(json2);
                    db.insertBulk(m_jArr);
                    Log.e("Complete","Data 10");
                    sto.setValueString("init10","1");
                    publishProgress("100");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
            Log.e("Import End", new Date().toString());

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs after the import ends, whether or not every part succeeded.
            nextIntent();
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(String... text) {
            // Only the first value is used, one percent per publishProgress call.
            updateProgress(text[0]);
        }

    }
}
