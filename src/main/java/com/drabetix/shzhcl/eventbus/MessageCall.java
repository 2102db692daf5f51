/*
 * EventBus message carrying a phone number for MainActivity to show in the dialer.
 */
package com.drabetix.shzhcl.eventbus;

public class MessageCall {
    private String mobile;

    public MessageCall(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }
}
