package com.dalravik.englisharabicdictionary.utility;

import android.content.Context;

/**
 * Seeds the game counters "points", "correct" and "incorrect" with "0" where they are still unset,
 * so the games can parse them.
 */
public class TLHelper {
    public TLHelper(Context context) {
        TLStorage sto = new TLStorage(context);
        for (String key : new String[]{"points", "correct", "incorrect"}) {
            if (sto.getValueString(key).isEmpty()) {
                sto.setValueString(key, "0");
            }
        }
    }
}
