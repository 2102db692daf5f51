/*
 * EventBus signal for MainActivity to open the signature pad.
 */
package com.drabetix.shzhcl.eventbus;

public class MessageUserSign {
    private String message;

    public MessageUserSign(String message) {
        this.message = message;
    }
}
