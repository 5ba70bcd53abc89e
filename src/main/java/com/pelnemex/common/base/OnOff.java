/*
 * Mutable boolean switch; isOff always returns the negation of isOn, and setOn, turnOn and turnOff
 * all write the same flag.
 */
package com.pelnemex.common.base;

public class OnOff {
    private boolean bOn = false;

    public OnOff(boolean on) {
        setOn(on);
    }

    public boolean isOff() {
        return !this.bOn;
    }

    public boolean isOn() {
        return this.bOn;
    }

    public void setOn(boolean value) {
        this.bOn = value;
    }

    public void turnOff() {
        this.bOn = false;
    }

    public void turnOn() {
        this.bOn = true;
    }
}
