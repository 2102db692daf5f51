/*
 * EventBus signal for MainActivity to open the image picker.
 */
package com.drabetix.shzhcl.eventbus;

public class MessagePicture {
    private String message;

    public MessagePicture(String message) {
        this.message = message;
    }
}
