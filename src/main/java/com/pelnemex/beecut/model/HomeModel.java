/*
 * Holds a text value and an empty flag; text starts null and the flag false.
 */
package com.pelnemex.beecut.model;

public class HomeModel {

    public HomeModel() {
    }

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    private boolean isEmpty;

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }
}
