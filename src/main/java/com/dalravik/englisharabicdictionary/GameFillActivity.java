package com.dalravik.englisharabicdictionary;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalravik.englisharabicdictionary.utility.DBTableWord;

import java.util.ArrayList;

/**
 * Fill-in-the-blank game: the quiz screen with a typed English word in place of the four options.
 * It keeps GameObjectiveActivity's counters, scoring, overlays and Up button.
 */
public class GameFillActivity extends GameObjectiveActivity {
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_game_fill);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Fill in the blank");
    }

    /**
     * Shows a random word with every second letter replaced by "_", and its Arabic meaning as the
     * hint. The answer counts as option 1 of 1.
     */
    @Override
    public void getQuestion(){
        ArrayList<DBTableWord> itemList=db.selectWords("SELECT * FROM hdd WHERE en != '' AND ar != '' ORDER BY RANDOM() LIMIT 1");
        DBTableWord word=itemList.get(0);
        answer_str=word.en;
        StringBuilder blank=new StringBuilder(capitalize(word.en));
        for(int i=1;i<blank.length();i+=2){
            if(Character.isLetter(blank.charAt(i))){
                blank.setCharAt(i,'_');
            }
        }
        ((TextView)findViewById(R.id.txtQuestion)).setText("Word: "+blank);
        ((TextView)findViewById(R.id.txtHint)).setText("Hint: "+word.ar);
        question=1;
        answer=0;
        // No time limit here: the quiz's actionSubmit cancels this timer, which never starts.
        ctm=new CountDownTimer(0, 1000) {
            public void onTick(long millisUntilFinished) {}
            public void onFinish() {}
        };
    }

    /**
     * The typed word, ignoring case, scores as the right option; anything else as a wrong one.
     */
    @Override
    public void actionSubmit(View v){
        EditText edtAnswer=(EditText)findViewById(R.id.edtAnswer);
        answer=edtAnswer.getText().toString().trim().equalsIgnoreCase(answer_str) ? question : 0;
        edtAnswer.setText("");
        super.actionSubmit(v);
    }
}
