/*
 * Holds the C2D_MESSAGE permission name as a string constant.
 */
package com.dalravik.englisharabicdictionary;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.dalravik.englisharabicdictionary.permission.C2D_MESSAGE";
    }
}
