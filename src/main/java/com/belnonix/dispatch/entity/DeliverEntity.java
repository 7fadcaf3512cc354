/*
 * Holds one submitted resume record as read-only strings. It has no setters, so its private fields
 * are filled only by reflection. Its field names match the parameters of ApplyContract's
 * addResume, except that it lacks province, rid and recruit_name and adds id and add_time.
 */
package com.belnonix.dispatch.entity;

public class DeliverEntity {
    private String id;
    /**
     * add_time is kept as a plain string, so any ordering or date formatting is left to the
     * caller.
     */
    private String add_time;
    private String name;
    private String mobile;
    private String sex;
    /**
     * year, height, weight and commission are strings like every other field, so reading them as
     * numbers needs parsing, with a check for null or malformed text.
     */
    private String year;
    private String ationality;
    private String education;
    private String city;
    private String industry;
    private String commission;
    private String comment;
    private String school;
    private String major;
    private String height;
    private String weight;
    private String origin;
    private String married;
    private String card_address;
    private String register_type;
    private String health;
    private String medical_history;
    private String politics;
    private String address;
    private String home_tel;

    /**
     * A field whose key is absent from the source data stays null, since no field has an initial
     * value.
     */
    public String getId() {
        return id;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSex() {
        return sex;
    }

    public String getYear() {
        return year;
    }

    public String getAtionality() {
        return ationality;
    }

    public String getEducation() {
        return education;
    }

    public String getCity() {
        return city;
    }

    public String getIndustry() {
        return industry;
    }

    public String getCommission() {
        return commission;
    }

    public String getComment() {
        return comment;
    }

    public String getSchool() {
        return school;
    }

    public String getMajor() {
        return major;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getOrigin() {
        return origin;
    }

    public String getMarried() {
        return married;
    }

    public String getCard_address() {
        return card_address;
    }

    public String getRegister_type() {
        return register_type;
    }

    public String getHealth() {
        return health;
    }

    public String getMedical_history() {
        return medical_history;
    }

    public String getPolitics() {
        return politics;
    }

    public String getAddress() {
        return address;
    }

    public String getHome_tel() {
        return home_tel;
    }
}
