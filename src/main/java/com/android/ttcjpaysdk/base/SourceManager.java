package com.android.ttcjpaysdk.base;

/**
 * Which page or verify step the user is on now, for the events that name their source.
 */
public class SourceManager {
    private static volatile String top = "";

    public static void setSource(String source) {
        top = source != null ? source : "";
    }

    public static String getTop() {
        return top;
    }
}
