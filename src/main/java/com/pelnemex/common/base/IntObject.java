/*
 * Mutable holder for a single int, read and written through getValue and setValue.
 */
package com.pelnemex.common.base;

public class IntObject {
    private int mValue;

    public IntObject(int value) {
        setValue(value);
    }

    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        mValue = value;
    }
}
