/*
 * Holds the logged-in user's record. App.saveAsPerson writes it as JSON into preferences together
 * with getId(), and PreferencesManager.getUser returns that JSON for reading back. Only amount,
 * ali_account and realname have setters.
 */
package com.belnonix.dispatch.entity;

public class UserEntity {
    private String id;
    private String name;
    private String mobile;
    private String head_portrait;
    private String amount;
    private String grade;
    private String total_commission;
    private String message_count;
    private String email;
    private String idcard;
    private String invitation_code;
    private String qrcode;
    private String title;
    private String link;
    private String desc;
    private String cover;
    private String ali_account;
    private String realname;

    /**
     * saveAsPerson copies this alone into the user_id preference. A null id makes putString remove
     * the key, so getUserID returns empty and checkLogin treats the user as logged out.
     */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public String getAmount() {
        return amount;
    }

    public String getGrade() {
        return grade;
    }

    public String getTotal_commission() {
        return total_commission;
    }

    public String getMessage_count() {
        return message_count;
    }

    public String getEmail() {
        return email;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getInvitation_code() {
        return invitation_code;
    }

    public String getQrcode() {
        return qrcode;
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

    public String getAli_account() {
        return ali_account;
    }

    public String getRealname() {
        return realname;
    }

    /**
     * Changes only this object; the stored JSON keeps the old value until saveAsPerson runs again
     * with this user.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Like setAmount, this updates the object in memory only and does not persist the change.
     */
    public void setAli_account(String ali_account) {
        this.ali_account = ali_account;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }
}
