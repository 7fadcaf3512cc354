/*
 * Holds one job listing as read-only strings filled by reflection, because it has no setters. It
 * covers the job's requirements, per-sex counts and a set of display fields.
 */
package com.belnonix.dispatch.entity;

public class JobSearchEntity {
    private String id;
    private String industry;
    private String work_place;
    /**
     * add_time is text, so sorting by it compares strings, not times.
     */
    private String add_time;
    private String commission;
    private String working_age;
    private String education;
    private String need_age;
    /**
     * The six per-sex count fields are strings; adding or comparing them needs parsing first, and
     * a key missing from the data leaves the field null rather than zero.
     */
    private String male_num;
    private String female_num;
    private String male_join;
    private String female_join;
    private String male_no_join;
    private String female_no_join;
    private String description;
    private String height;
    private String weight;
    private String vision;
    private String health;
    private String remarks;
    /**
     * title, link, desc, cover and qrcode also appear, with the same names, on UserEntity.
     */
    private String title;
    private String link;
    private String desc;
    private String cover;
    private String qrcode;

    public String getId() {
        return id;
    }

    public String getIndustry() {
        return industry;
    }

    public String getWork_place() {
        return work_place;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getCommission() {
        return commission;
    }

    public String getWorking_age() {
        return working_age;
    }

    public String getEducation() {
        return education;
    }

    public String getNeed_age() {
        return need_age;
    }

    public String getMale_num() {
        return male_num;
    }

    public String getFemale_num() {
        return female_num;
    }

    public String getMale_join() {
        return male_join;
    }

    public String getFemale_join() {
        return female_join;
    }

    public String getMale_no_join() {
        return male_no_join;
    }

    public String getFemale_no_join() {
        return female_no_join;
    }

    public String getDescription() {
        return description;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getVision() {
        return vision;
    }

    public String getHealth() {
        return health;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getDesc() {
        return desc;
    }

    public String getCover() {
        return cover;
    }

    public String getQrcode() {
        return qrcode;
    }
}
