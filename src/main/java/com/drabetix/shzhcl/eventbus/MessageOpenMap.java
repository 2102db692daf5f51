/*
 * Carries the comma-separated latitude, longitude and name for MainActivity's map intent.
 */
package com.drabetix.shzhcl.eventbus;

public class MessageOpenMap {
    private String data;

    public MessageOpenMap(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
