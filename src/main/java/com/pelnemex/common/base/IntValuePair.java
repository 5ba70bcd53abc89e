/*
 * Mutable pair of an int key and an int value; the no-argument constructor leaves both at zero,
 * and each setter changes one side.
 */
package com.pelnemex.common.base;

public class IntValuePair {
    private int mKey;
    private int mValue;

    public IntValuePair() {
    }

    public IntValuePair(int key, int value) {
        mKey = key;
        mValue = value;
    }

    public int getKey() {
        return mKey;
    }

    public int getValue() {
        return mValue;
    }

    public void setKey(int value) {
        mKey = value;
    }

    public void setValue(int value) {
        mValue = value;
    }
}
