/*
 * EventBus signal for MainActivity to dismiss its loading dialog.
 */
package com.drabetix.shzhcl.eventbus;

public class MessageCloseLoading {
    private String message;

    public MessageCloseLoading(String message) {
        this.message = message;
    }
}
