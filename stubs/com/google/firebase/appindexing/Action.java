// Stand-in for Firebase App Indexing (not served by a registry here): an action is only a name
// and a URL.
package com.google.firebase.appindexing;

public class Action {
    public final String name;
    public final String url;

    public Action(String name, String url) {
        this.name = name;
        this.url = url;
    }

    @Override
    public String toString() {
        return name + " " + url;
    }
}
