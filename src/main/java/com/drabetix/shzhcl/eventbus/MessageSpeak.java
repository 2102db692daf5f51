/*
 * Carries the text that MainActivity reads aloud with text-to-speech.
 */
package com.drabetix.shzhcl.eventbus;

public class MessageSpeak {
    private String word;

    public MessageSpeak(String word) {
        this.word = word;
    }

    public String getWord() {
        return word;
    }
}
