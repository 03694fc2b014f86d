package com.android.ttcjpaysdk.base.network;

/**
 * Told when the parsing of a response into a bean starts and ends.
 */
public interface ICJPayParserCallback<T> {
    void onParseStart();

    void onParseEnd();
}
