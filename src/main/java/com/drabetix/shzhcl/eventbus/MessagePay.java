/*
 * Carries the payment JSON that MainActivity turns into a PayReq.
 */
package com.drabetix.shzhcl.eventbus;

public class MessagePay {
    private String data;

    public MessagePay(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
