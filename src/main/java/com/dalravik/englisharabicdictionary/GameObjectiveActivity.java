/*
 * Runs a timed four-choice vocabulary quiz over the dictionary database: an English hint with
 * Arabic options, or the reverse, chosen by the "type" extra. getQuestion draws random word rows,
 * fills in the hint and four options, and starts a 30-second timer that draws a fresh question
 * when it runs out. The selectOpt handlers record the picked option in answer. actionSubmit
 * compares it with question, updates the stored points and counters, flashes a result overlay and
 * moves on. Alongside, a Handler loop shows a loaded interstitial ad at a growing interval while
 * the screen is in the foreground.
 */
package com.dalravik.englisharabicdictionary;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dalravik.englisharabicdictionary.utility.DBHelper;
import com.dalravik.englisharabicdictionary.utility.DBTableWord;
import com.dalravik.englisharabicdictionary.utility.TLHelper;
import com.dalravik.englisharabicdictionary.utility.TLStorage;

import java.util.ArrayList;
import java.util.Random;

public class GameObjectiveActivity extends AppCompatActivity {
    /**
     * 1-based position (1 to 4) of the correct option among the four shown; set by getQuestion.
     */
    public int question=0;
    /**
     * Option the user picked, 1 to 4, or 0 when nothing is picked yet. getQuestion resets it to 0,
     * so submitting without a pick never equals question and scores as wrong.
     */
    public int answer=0;
    public DBHelper db;
    private TLHelper hlp;
    /**
     * Quiz direction: "eng" (case ignored) shows an English hint with Arabic options, and any
     * other value shows the reverse.
     */
    public String type="eng";
    /**
     * Current 30-second question timer; it is cancelled before each new question and on submit, so
     * only one timer draws questions.
     */
    public CountDownTimer ctm;
    private TLStorage sto;

    InterstitialAd mInterstitialAd;
    /**
     * Delay in milliseconds between ad attempts; it starts at 30 seconds and is raised by
     * onAdClosed.
     */
    private  int interval=1000*30;
    private Handler handler = new Handler();
    /**
     * Each run calls showInterstitial, which posts this same runnable again, forming a repeating
     * loop on the main thread.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            showInterstitial();
        }
    };

    /**
     * Cleared in onPause so showInterstitial stops reposting itself. onResume sets it back but does
     * not post the runnable again.
     */
    boolean foreground=true;
    /**
     * Text of the correct option for the current question, shown in the wrong-answer overlay.
     */
    String answer_str="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_objective);
        // getExtras() is read without a null check, so the starting intent must carry a "type"
        // string.
        type=getIntent().getExtras().getString("type");
        if(type.equalsIgnoreCase("eng")){
            getSupportActionBar().setTitle("English to Arabic");
        }else{
            getSupportActionBar().setTitle("Arabic to English");
        }
        sto=new TLStorage(this);
        hlp=new TLHelper(this);
        db=new DBHelper(this);
        // Scores are drawn before the first question so the labels show the stored totals at once.
        initScore();
        getQuestion();

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interestial_ad_unit_id_game));
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                // Lengthen the gap between ads each time one is closed
                if(interval==60000){
                    interval=120000;
                }
                if(interval==30000){
                    interval=60000;
                }
                // Loads the next ad so a later showInterstitial finds one ready.
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
        // Starts the ad loop now; if the ad just requested is not loaded yet, this first pass only
        // schedules the next attempt after interval.
        runnable.run();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean out=false;
        if (item.getItemId() == android.R.id.home) {

            // Hands result code 111 back to whichever activity started this one for a result.
            this.setResult(111);
            finish();
            out=true;
        }
        if(!out){
            out=super.onOptionsItemSelected(item);
        }
        return out;
    }

    @Override
    protected void onResume() {
        super.onResume();
        foreground=true;
    }

    @Override
    public void onPause() {
        super.onPause();
        foreground=false;
    }

    @Override
    protected void onDestroy() {
        // Stop the question timer, or it keeps drawing questions for the closed screen.
        if(ctm!=null) {
            ctm.cancel();
        }
        super.onDestroy();
    }
    public void showInterstitial(){
        // While paused, the runnable is not reposted and the loop ends here; the delay used is
        // whatever interval holds at the moment of posting.
        if(foreground) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
            // Reposted whether or not an ad was shown, so attempts continue every interval while
            // in the foreground.
            handler.postDelayed(runnable,interval);
        }
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("130CDEBD728F211C1AC0FCB8283D0EF2")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }
    public void initScore(){
        // Values are shown as stored text; actionSubmit later parses them as numbers.
        String totalpoints=sto.getValueString("points");
        TextView txtPoints=(TextView)findViewById(R.id.txtPoints);
        txtPoints.setText("Total Points: "+totalpoints);
        String correct=sto.getValueString("correct");
        TextView txtCorrect=(TextView)findViewById(R.id.txtCorrect);
        txtCorrect.setText("Correct Answer: "+correct);
        String incorrect=sto.getValueString("incorrect");
        TextView txtInCorrect=(TextView)findViewById(R.id.txtInCorrect);
        txtInCorrect.setText("Incorrect Answer: "+incorrect);
    }
    public void getQuestion(){
        if(ctm!=null) {
            ctm.cancel();
        }
        // Clears the previous pick so it cannot carry over to the new question.
        answer=0;
        int min=100;
        Random r=new Random();
        // nextInt(15901) gives 0 to 15900, so after adding min each id lies in 100 to 16000; id5
        // to id8 are used plus 1, giving 101 to 16001.
        int high=15901;
        int id1=r.nextInt(high)+min;
        int id2=r.nextInt(high)+min;
        int id3=r.nextInt(high)+min;
        int id4=r.nextInt(high)+min;
        int id5=r.nextInt(high)+min;
        int id6=r.nextInt(high)+min;
        int id7=r.nextInt(high)+min;
        int id8=r.nextInt(high)+min;
        Log.e("IDS",id1+"-"+id2+"-"+id3+"-"+id4);

        // Asks for up to eight rows whose id matches a candidate and whose Arabic text is not
        // empty. Duplicate ids match a single row, and only the first four rows returned are used
        // below, so the query needs at least four hits.
        ArrayList<DBTableWord> itemList=db.selectWords("SELECT * FROM hdd WHERE (id='"+id1+"' OR id='"+id2+"' OR id='"+id3+"' OR id='"+id4+"' OR id='"+(id5+1)+"' OR id='"+(id6+1)+"' OR id='"+(id7+1)+"' OR id='"+(id8+1)+"') AND ar != '' ");
        min=1;
        // question is 1 to 4, and the row at index question-1 is both the hint source and the
        // option shown in slot question; for example, question 3 takes the third row, whose
        // other-language text appears as option 3.
        question=r.nextInt(4)+min;
        DBTableWord quesAns=itemList.get(question-1);
        Log.e("Question",""+question);
        if(type.equalsIgnoreCase("eng")){
            TextView txtQuestion=(TextView)findViewById(R.id.txtQuestion);
            txtQuestion.setText("Word Hint: "+capitalize(quesAns.en));
            answer_str=quesAns.ar;
        }else{
            TextView txtQuestion=(TextView)findViewById(R.id.txtQuestion);
            txtQuestion.setText("Word Hint: "+quesAns.ar);
            answer_str=quesAns.en;
        }
        // Fills the four option labels from rows 0 to 3 in the language opposite the hint.
        for(int i=0;i<4;i++){
            DBTableWord item=itemList.get(i);
            if(type.equalsIgnoreCase("eng")){
                if(i==0){
                    TextView txtOption1=(TextView)findViewById(R.id.txtOption1);
                    txtOption1.setText(item.ar);
                }
                if(i==1){
                    TextView txtOption2=(TextView)findViewById(R.id.txtOption2);
                    txtOption2.setText(item.ar);
                }
                if(i==2){
                    TextView txtOption3=(TextView)findViewById(R.id.txtOption3);
                    txtOption3.setText(item.ar);
                }
                if(i==3){
                    TextView txtOption4=(TextView)findViewById(R.id.txtOption4);
                    txtOption4.setText(item.ar);
                }

            }else{
                if(i==0){
                    TextView txtOption1=(TextView)findViewById(R.id.txtOption1);
                    txtOption1.setText(capitalize(item.en));
                }
                if(i==1){
                    TextView txtOption2=(TextView)findViewById(R.id.txtOption2);
                    txtOption2.setText(capitalize(item.en));
                }
                if(i==2){
                    TextView txtOption3=(TextView)findViewById(R.id.txtOption3);
                    txtOption3.setText(capitalize(item.en));
                }
                if(i==3){
                    TextView txtOption4=(TextView)findViewById(R.id.txtOption4);
                    txtOption4.setText(capitalize(item.en));
                }
            }
        }
        // Clears any radio mark left from the last question.
        resetOption();
        // 30-second countdown with a one-second tick; when it finishes, a new question is drawn
        // with no score change.
        ctm=new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {
                TextView txtTime=(TextView)findViewById(R.id.txtTime);
                // Shows whole seconds left by integer division; for example, 29500 ms shows 29.
                txtTime.setText("Time Remaining: "+millisUntilFinished/1000);
            }

            public void onFinish() {
                getQuestion();
            }
        }.start();
    }
    public static String capitalize(String s)
    {
        // null and empty strings come back unchanged, as does a string already starting in
        // uppercase; otherwise only the first char is uppercased, so "apple" becomes "Apple".
        if (s == null || s.length() <= 0) {
            return s;
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        }
        else
        {
            StringBuilder sb = new StringBuilder(s.length());
            sb.append(Character.toUpperCase(first)).append(s.toCharArray(), 1, s.length() - 1);
            return sb.toString();
        }
    }
    /**
     * Skips the current question with no score change.
     */
    public void actionNext(View v){
        getQuestion();
    }
    public void actionSubmit(View v){
        // Stops the running timer before scoring; getQuestion below starts a new one.
        ctm.cancel();
        if(question==answer){
            String totalpoints=sto.getValueString("points");
            String correct=sto.getValueString("correct");
            // A right answer adds 4 points and one to the correct count; the stored strings must
            // parse as longs.
            long points=Long.parseLong(totalpoints)+4;
            sto.setValueString("points", ""+points);
            long correctnew=Long.parseLong(correct)+1;
            sto.setValueString("correct", ""+correctnew);
            rightAnswer();
        }else{
            String totalpoints=sto.getValueString("points");
            String incorrect=sto.getValueString("incorrect");
            // A wrong answer, including no pick, takes off 2 points, so the total can go below
            // zero, and adds one to the incorrect count.
            long points=Long.parseLong(totalpoints)-2;
            sto.setValueString("points", ""+points);
            long incorrectnew=Long.parseLong(incorrect)+1;
            sto.setValueString("incorrect", ""+incorrectnew);
            wrongAnswer();
        }

        // Redraws the labels from storage after the writes, then moves to the next question.
        initScore();
        getQuestion();
    }

    public void selectOpt1(View v){
        answer=1;
        // Clears all four marks before checking this one, so only one option shows as checked.
        resetOption();
        ImageView img=(ImageView)findViewById(R.id.imgOption1);
        img.setImageDrawable(getResources().getDrawable(R.drawable.radiobutton_checked));
    }
    public void selectOpt2(View v){
        answer=2;
        resetOption();
        ImageView img=(ImageView)findViewById(R.id.imgOption2);
        img.setImageDrawable(getResources().getDrawable(R.drawable.radiobutton_checked));
    }
    public void selectOpt3(View v){
        answer=3;
        resetOption();
        ImageView img=(ImageView)findViewById(R.id.imgOption3);
        img.setImageDrawable(getResources().getDrawable(R.drawable.radiobutton_checked));
    }
    public void selectOpt4(View v){
        answer=4;
        resetOption();
        ImageView img=(ImageView)findViewById(R.id.imgOption4);
        img.setImageDrawable(getResources().getDrawable(R.drawable.radiobutton_checked));
    }
    public void resetOption(){
        ImageView img=(ImageView)findViewById(R.id.imgOption1);
        img.setImageDrawable(getResources().getDrawable(R.drawable.radiobutton_unchecked));
        img=(ImageView)findViewById(R.id.imgOption2);
        img.setImageDrawable(getResources().getDrawable(R.drawable.radiobutton_unchecked));
        img=(ImageView)findViewById(R.id.imgOption3);
        img.setImageDrawable(getResources().getDrawable(R.drawable.radiobutton_unchecked));
        img=(ImageView)findViewById(R.id.imgOption4);
        img.setImageDrawable(getResources().getDrawable(R.drawable.radiobutton_unchecked));
    }
    public void wrongAnswer(){
        // Shows the overlay with the correct text, while actionSubmit has already drawn the next
        // question behind it.
        findViewById(R.id.layoutWrong).setVisibility(View.VISIBLE);
        TextView txtCorrectAnswer=(TextView)findViewById(R.id.corrAnswer);
        txtCorrectAnswer.setText("Answer: "+answer_str);
        // Hides the overlay again after one second; the tick does nothing.
        new CountDownTimer(1000, 1000) {
            public void onTick(long millisUntilFinished) {

            }
            public void onFinish() {
                findViewById(R.id.layoutWrong).setVisibility(View.GONE);
            }
        }.start();
    }
    public void rightAnswer(){
        findViewById(R.id.layoutWrite).setVisibility(View.VISIBLE);
        new CountDownTimer(1000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                findViewById(R.id.layoutWrite).setVisibility(View.GONE);
            }
        }.start();
    }
}
