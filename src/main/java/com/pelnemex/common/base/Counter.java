/*
 * Mutable int counter: increment, reset and setCount change the value freely, while decrement
 * refuses to go below zero.
 */
package com.pelnemex.common.base;

public class Counter {
    private int countValue = 0;

    public Counter() {
        this.countValue = 0;
    }

    public Counter(int initValue) {
        this.countValue = initValue;
    }


    /**
     * Returns false only when the value is exactly zero; a negative value set through setCount or
     * the constructor still decrements.
     */
    public boolean decrement() {
        if (this.countValue == 0) {
            return false;
        }
        this.countValue--;
        return true;
    }

    public int getCount() {
        return this.countValue;
    }

    public void increment() {
        this.countValue++;
    }

    public void reset() {
        this.countValue = 0;
    }

    public void setCount(final int value) {
        this.countValue = value;
    }
}
