/*
 * Shows the words marked as favourites in table hdd, sorted by their English text while ignoring
 * case, in a RecyclerView with one row per word. onCreateView loads the list at once, and each
 * time the fragment becomes visible setMenuVisibility runs LongOperation to reload it off the UI
 * thread and install a fresh adapter. The fragment and ItemAdapter share the same itemList object:
 * a heart tap calls updateFav, which edits that list, writes the new fav flag to the database and
 * asks the adapter to redraw. A speaker tap sends the English word to the host DashboardActivity.
 */
package com.dalravik.englisharabicdictionary;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalravik.englisharabicdictionary.utility.DBHelper;
import com.dalravik.englisharabicdictionary.utility.DBTableWord;
import com.dalravik.englisharabicdictionary.utility.MeanType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class FragmentFavorite extends Fragment {
    public RecyclerView mRecyclerView;
    public View windows;
    public MeanType mt;
    public Context mContext;
    public DBHelper db;
    private static final String TAG=FragmentFavorite.class.getSimpleName();
    /**
     * The same list object that the current adapter holds, so changes made by updateFav show up
     * after notifyDataSetChanged. LongOperation swaps in a new list and a matching adapter.
     */
    public ArrayList<DBTableWord> itemList;
    private ItemAdapter adapter;
    public TextView txtNotAvailable;
    View dir_listing;
    RelativeLayout.LayoutParams buttonLayoutParams;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext=getActivity().getApplicationContext();
        windows= inflater.inflate(R.layout.fragment_favorite, container, false);
        mt=new MeanType();
        txtNotAvailable=(TextView)windows.findViewById(R.id.txtNotAvailable);
        txtNotAvailable.setVisibility(View.GONE);
        db=new DBHelper(getActivity());
        this.mRecyclerView = (RecyclerView) windows.findViewById(R.id.recycler_view);
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // fav is stored as text, so only rows whose flag is exactly '1' are loaded.
        itemList=db.selectWords("SELECT * FROM hdd WHERE fav='1' ORDER BY en COLLATE NOCASE");
        // Both null and an empty result show the "not available" message, but the adapter is still
        // built, and its getItemCount treats a null list as 0 rows.
        if(itemList==null || itemList.size()==0) {
            txtNotAvailable.setVisibility(View.VISIBLE);
        }else{
            txtNotAvailable.setVisibility(View.GONE);
        }
        adapter=new ItemAdapter(mContext,itemList);
        this.mRecyclerView.setAdapter(adapter);
        return windows;
    }
    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        // Reloads whenever the fragment becomes visible, so favourites changed on other screens
        // show up here.
        if (visible) {
            new LongOperation().execute("");
        }
    }


    public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.CustomViewHolder> {
        private ArrayList<DBTableWord> items;
        private Context mContext1;

        public ItemAdapter(Context context, ArrayList<DBTableWord> items) {
            this.items=items;
            mContext1 = context;
        }

        @Override
        public ItemAdapter.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v;
            CustomViewHolder viewHolder;
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_words, viewGroup, false);
            viewHolder = new CustomViewHolder(v);
            return viewHolder;
        }

        public class CustomViewHolder extends RecyclerView.ViewHolder {
            public View v;
            public CustomViewHolder(View view) {
                super(view);
                this.v = view.findViewById(R.id.mainView);
            }

        }

        /**
         * Parses inputJSONArr as a JSON array and joins its elements with separator, skipping any
         * element whose text equals "null" in any case. For example ["cat",null,"dog"] with ", "
         * gives "cat, dog". If the input is not valid JSON, the stack trace is printed and "" is
         * returned.
         */
        public String arrayToString(String inputJSONArr,String separator){
            String output="";
            try {
                JSONArray jarr=new JSONArray(inputJSONArr);
                for(int j=0;j<jarr.length();j++){
                    String jo=jarr.getString(j);
                    if(!jo.equalsIgnoreCase("null")) {
                        if(output.isEmpty())
                            output=jo;
                        else
                            output=output+separator+jo;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return output;
        }
        @Override
        public void onBindViewHolder(ItemAdapter.CustomViewHolder customViewHolder, int i) {
            // Declared final so the click listeners below can capture this row's word and
            // position.
            final DBTableWord word = items.get(i);
            // The position is fixed when the row is bound. This works because notifyDataSetChanged
            // in updateFav rebinds the rows, which stops an old index from pointing at the wrong
            // entry after a removal.
            final int position=i;
            final View v= customViewHolder.v;
            if(word!=null) {
                TextView txtWord=(TextView)v.findViewById(R.id.txtWord);
                txtWord.setText(capitalize(word.en));
                TextView txtMeanings=(TextView)v.findViewById(R.id.txtMeanings);
                txtMeanings.setText(capitalize(word.ar));
                // A flag of "1" shows the red heart, and any other value shows the grey one.
                if(word.fav.equalsIgnoreCase("1")){
                    ImageView imgFav=(ImageView)v.findViewById(R.id.imgFav);
                    imgFav.setImageDrawable(getResources().getDrawable(R.drawable.fav_red));
                }else{
                    ImageView imgFav=(ImageView)v.findViewById(R.id.imgFav);
                    imgFav.setImageDrawable(getResources().getDrawable(R.drawable.fav_grey));
                }

                View btnFav=v.findViewById(R.id.btnFav);
                btnFav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the flag: a favourite is cleared with "0", and anything else is
                        // set to "1".
                        if(word.fav.equalsIgnoreCase("1")) {
                            updateFav("0",position,word.id);
                        }else {
                            updateFav("1",position,word.id);
                        }
                    }
                });
                View btnSpeak=v.findViewById(R.id.btnSpeak);
                btnSpeak.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        speakWord(word.en);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so the RecyclerView is left empty.
            return (null != items ? items.size() : 0);
        }
    }

    /**
     * Converts dp to pixels using density / 160, with 160 dpi as the baseline. For example, 10 dp
     * at 320 dpi gives 10 * 2 = 20 px.
     */
    public static float convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }
    // Reloads the favourite words in the background and refreshes the list
    private class LongOperation extends AsyncTask<String, String,String> {
        /**
         * Filled by doInBackground and read by onPostExecute, which hands the result to the UI
         * thread.
         */
        ArrayList<DBTableWord> found;
        @Override
        protected String doInBackground(String... params) {
            // Runs off the UI thread. itemList and the views are only replaced in onPostExecute,
            // which runs on the UI thread.
            found=db.selectWords("SELECT * FROM hdd WHERE fav='1' ORDER BY en COLLATE NOCASE");
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            itemList=found;
            Log.e("Result Found", "" + itemList.size());
            if (itemList.size() == 0) {
                txtNotAvailable.setVisibility(View.VISIBLE);
            } else {
                txtNotAvailable.setVisibility(View.GONE);
            }
            // The old adapter still holds the previous list object, so a new adapter is needed to
            // show the replaced itemList.
            adapter = new ItemAdapter(mContext, itemList);
            mRecyclerView.setAdapter(adapter);
        }

        @Override
        protected void onPreExecute() {}

        @Override
        protected void onProgressUpdate(String... text) {}
    }
    /**
     * index must be a valid position in itemList, because remove and get are called on it
     * directly. Setting "0" removes the row so the list stays favourites-only. Setting "1" updates
     * the item in place. Either way the new value is written to the database row with that id, and
     * the adapter is then told to redraw.
     */
    public void updateFav(String fav,int index,int id){
        if(fav.equalsIgnoreCase("0")){
            itemList.remove(index);
        }else{
            itemList.get(index).fav=fav;
        }
        ContentValues cv=new ContentValues();
        cv.put("fav",fav);
        db.update("hdd",cv,"id="+id);
        adapter.notifyDataSetChanged();
    }
    /**
     * Upper-cases only the first character and leaves the rest as it is, so "apple" becomes
     * "Apple". Strings that already start upper-case, null and "" are returned as they are. A
     * character with no case, such as a digit, is not upper-case, so it goes through toUpperCase
     * and comes back unchanged.
     */
    public static String capitalize(String str){
        if(str!=null && str.length()>0) {
            char c[] = new char[1];
            str.getChars(0, 1, c, 0);
            if (!Character.isUpperCase(c[0])) {
                StringBuilder buffer = new StringBuilder(str.length());
                buffer.append(Character.toUpperCase(c[0]));
                buffer.append(str.toCharArray(), 1, str.length() - 1);
                return buffer.toString();
            } else {
                return str;
            }
        }else{
            return str;
        }
    }

    /**
     * The host activity must be a DashboardActivity, or this cast throws a ClassCastException.
     */
    public void speakWord(String wd){
        ((DashboardActivity) getActivity()).speakNow(wd);
    }
}
