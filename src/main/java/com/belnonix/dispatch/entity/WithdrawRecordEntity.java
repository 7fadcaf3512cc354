/*
 * Holds one withdrawal row as read-only strings; status and status_color are both kept as text,
 * with no parsing here.
 */
package com.belnonix.dispatch.entity;

public class WithdrawRecordEntity {
    private String add_time_str;
    private String amount;
    private String status;
    private String status_color;

    public String getAdd_time_str() {
        return add_time_str;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_color() {
        return status_color;
    }
}
