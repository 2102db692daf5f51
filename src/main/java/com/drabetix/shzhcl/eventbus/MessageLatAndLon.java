/*
 * EventBus signal asking MainActivity to report the last known location.
 */
package com.drabetix.shzhcl.eventbus;

public class MessageLatAndLon {
    private String message;

    public MessageLatAndLon(String message) {
        this.message = message;
    }
}
