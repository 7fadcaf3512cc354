/*
 * Holds two read-only strings, ali_sign and tips, handed to RecruitContract.View.addRecruit.
 */
package com.belnonix.dispatch.entity;

public class PayEntity {
    private String ali_sign;
    private String tips;

    public String getAli_sign() {
        return ali_sign;
    }

    public String getTips() {
        return tips;
    }
}
