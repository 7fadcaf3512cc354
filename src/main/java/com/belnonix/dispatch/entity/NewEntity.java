/*
 * Holds one news item: title, contents, addTime and linkUrl, each a read-only string.
 */
package com.belnonix.dispatch.entity;

public class NewEntity {
    private String title;
    private String contents;
    private String addTime;
    private String linkUrl;

    public String getTitle() {
        return title;
    }

    public String getContents() {
        return contents;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getlinkUrl() {
        return linkUrl;
    }
}
