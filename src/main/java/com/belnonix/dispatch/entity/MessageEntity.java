/*
 * Holds one message as read-only strings. status and need_pic are strings, so any check on them is
 * a string comparison, and a key absent from the data leaves the field null.
 */
package com.belnonix.dispatch.entity;

public class MessageEntity {
    private String id;
    private String title;
    private String contents;
    private String add_time;
    private String status;
    private String pic_remarks;
    private String need_pic;
    private String picurl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContents() {
        return contents;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getStatus() {
        return status;
    }

    public String getPic_remarks() {
        return pic_remarks;
    }

    public String getNeed_pic() {
        return need_pic;
    }

    public String getPicurl() {
        return picurl;
    }
}
