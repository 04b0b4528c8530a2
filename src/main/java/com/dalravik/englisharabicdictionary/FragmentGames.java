/*
 * A games screen that shows the saved quiz totals (points, correct and incorrect answers) and
 * offers three game tiles. Two tiles open GameObjectiveActivity with the type extra "hi" or "eng",
 * and the third opens GameFillActivity with "eng". All three start with request code 111. The
 * totals are read again from TLStorage in onCreateView, in onResume and when a request-111 result
 * comes back, so scores earned in a game show up once the user returns.
 */
package com.dalravik.englisharabicdictionary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalravik.englisharabicdictionary.utility.TLHelper;
import com.dalravik.englisharabicdictionary.utility.TLStorage;

public class FragmentGames extends Fragment {
    private static final String TAG= FragmentGames.class.getSimpleName();
    public View windows;
    public Context mContext;
    private TLStorage sto;
    private TLHelper hlp;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext=getActivity().getApplicationContext();
        windows= inflater.inflate(R.layout.fragment_games, container, false);
        sto=new TLStorage(mContext);
        hlp=new TLHelper(mContext);
        // windows must be inflated before this call, because initPoints finds its TextViews inside
        // it.
        initPoints();
        View v1=windows.findViewById(R.id.gmHiToEn);
        v1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getActivity(),GameObjectiveActivity.class);
                i.putExtra("type","hi");
                // Request code 111 is the value onActivityResult checks before it refreshes the
                // totals.
                startActivityForResult(i,111);
            }
        });

        View v2=windows.findViewById(R.id.gmEnToHi);
        v2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getActivity(),GameObjectiveActivity.class);
                i.putExtra("type","eng");
                startActivityForResult(i,111);
            }
        });

        View v3=windows.findViewById(R.id.gmFillblank);
        v3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getActivity(),GameFillActivity.class);
                i.putExtra("type","eng");
                startActivityForResult(i,111);
            }
        });
        return windows;
    }

    /**
     * Shows the stored strings exactly as saved under the keys "points", "correct" and
     * "incorrect", each after a fixed label.
     */
    public void initPoints() {
        String totalpoints=sto.getValueString("points");
        ((TextView)windows.findViewById(R.id.txtPoints)).setText("Total Points: "+totalpoints);
        String correct=sto.getValueString("correct");
        ((TextView)windows.findViewById(R.id.txtCorrect)).setText("Correct Answer: "+correct);
        String incorrect=sto.getValueString("incorrect");
        ((TextView)windows.findViewById(R.id.txtInCorrect)).setText("Incorrect Answer: "+incorrect);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so the totals refresh even when the game was cancelled.
        if(requestCode==111){
            initPoints();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes again on every resume, which also covers the return from a game.
        initPoints();
    }
}
