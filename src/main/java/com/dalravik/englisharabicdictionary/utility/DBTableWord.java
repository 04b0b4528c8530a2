/*
 * Holds one table row as read by selectWords; fav defaults to "0".
 */
package com.dalravik.englisharabicdictionary.utility;

public class DBTableWord {
    public int id;
    public String en;
    public String ar;
    public String fav = "0";
}
