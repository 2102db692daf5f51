/*
 * Holds the status bar background color string and the icon tone. A front value of "black" gives
 * dark icons; any other value gives light icons.
 */
package com.drabetix.shzhcl.eventbus;

public class MessageSetStatusBarColor {
    private String backColor;
    private String front;

    public MessageSetStatusBarColor(String backColor, String front) {
        this.backColor = backColor;
        this.front = front;
    }

    public String getBackColor() {
        return backColor;
    }

    public String getFront() {
        return front;
    }
}
