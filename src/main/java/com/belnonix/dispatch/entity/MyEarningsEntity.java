package com.belnonix.dispatch.entity;

import java.util.List;

/**
 * Holds one page of earnings: a list of rows, paging data and a total, all read-only. The nested
 * DatalistBean rows hold display strings, and PageBean holds a single int, tp.
 */
public class MyEarningsEntity {
    /**
     * Stays null, not empty, when the data has no datalist, so callers that iterate it need a null
     * check.
     */
    private List<DatalistBean> datalist;
    private PageBean page;
    /**
     * The total is a string, while PageBean.tp is an int, so a missing tp reads as 0 rather than
     * null.
     */
    private String total_commission;

    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    public PageBean getPage() {
        return page;
    }

    public String getTotal_commission() {
        return total_commission;
    }

    public static class DatalistBean {
        private String head_portrait;
        private String name;
        private String level_str;
        private String add_time_str;
        private String amount;

        public String getHead_portrait() {
            return head_portrait;
        }

        public String getName() {
            return name;
        }

        public String getLevel_str() {
            return level_str;
        }

        public String getAdd_time_str() {
            return add_time_str;
        }

        public String getAmount() {
            return amount;
        }
    }

    public static class PageBean {
        private int tp;

        public int getTp() {
            return tp;
        }
    }
}
