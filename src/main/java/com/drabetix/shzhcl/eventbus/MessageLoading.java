/*
 * EventBus signal telling MainActivity to show its non-cancelable loading dialog.
 */
package com.drabetix.shzhcl.eventbus;

public class MessageLoading {
    private String message;

    public MessageLoading(String message) {
        this.message = message;
    }
}
