/*
 * Carries version JSON that MainActivity compares with the installed version code.
 */
package com.drabetix.shzhcl.eventbus;

public class MessageUpdate {
    private String data;

    public MessageUpdate(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
