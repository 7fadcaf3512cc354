/*
 * Holds one category as read-only strings. It has no setters and no constructor, so its private
 * fields can only be filled by reflection, as Gson does for UserEntity in App.
 */
package com.belnonix.dispatch.entity;

public class CategotyEntity {
    private String id;
    private String city_name;
    private String categoryName;
    private String picUrl;
    private String linkUrl;
    private String contents;

    public String getId() {
        return id;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getContents() {
        return contents;
    }
}
