// Stand-in for Firebase App Indexing (not served by a registry here): no indexing service is
// rebuilt; started and ended actions are only logged.
package com.google.firebase.appindexing;

import android.util.Log;

public class FirebaseUserActions {
    private static final String TAG = "FirebaseUserActions";
    private static final FirebaseUserActions INSTANCE = new FirebaseUserActions();

    public static FirebaseUserActions getInstance() {
        return INSTANCE;
    }

    public void start(Action action) {
        Log.d(TAG, "start " + action);
    }

    public void end(Action action) {
        Log.d(TAG, "end " + action);
    }
}
