/*
 * Title, content and URL that MainActivity puts into a plain-text share chooser. Deserialization
 * sets the fields, since there is no constructor.
 */
package com.drabetix.shzhcl.eventbus;

//由 Gson 从 {"title":..,"content":..,"url":..} 生成
public class MessageShare {
    private String title;
    private String content;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
