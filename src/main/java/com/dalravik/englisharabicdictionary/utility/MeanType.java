/*
 * Maps short codes to display labels such as Noun or Verb through a public map filled in the
 * constructor; INTJ and INTERJ both map to Interjection.
 */
package com.dalravik.englisharabicdictionary.utility;

import java.util.HashMap;
import java.util.Map;

public class MeanType {
    public Map<String, String> map = new HashMap<String, String>();
    public MeanType(){
        map.put("N", "Noun");
        map.put("ADJ", "Adjective");
        map.put("M", "Male");
        map.put("F", "Female");
        map.put("ADV", "Adverb");
        map.put("INDC", "Indication");
        map.put("V", "Verb");

        map.put("INTJ", "Interjection");
        map.put("INTERJ", "Interjection");
    }
}
