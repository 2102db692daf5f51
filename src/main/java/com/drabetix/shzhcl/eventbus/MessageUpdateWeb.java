/*
 * Carries a version that MainActivity appends as v when it reloads the page.
 */
package com.drabetix.shzhcl.eventbus;

public class MessageUpdateWeb {
    private String version;

    public MessageUpdateWeb(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
