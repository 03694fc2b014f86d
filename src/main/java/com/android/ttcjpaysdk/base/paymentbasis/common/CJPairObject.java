/*
 * Holds one name and one value, both fixed at construction; neither is checked, so either may be
 * null.
 */
package com.android.ttcjpaysdk.base.paymentbasis.common;

/**
 * A name=value pair of the validate string.
 */
public class CJPairObject {
    private final String name;
    private final String value;

    public CJPairObject(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }
}
