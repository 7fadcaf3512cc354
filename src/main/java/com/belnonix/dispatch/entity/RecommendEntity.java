package com.belnonix.dispatch.entity;

import java.util.List;

/**
 * Holds a paged list shaped like MyEarningsEntity: a datalist of rows, a PageBean with int tp, and
 * a countstr string in place of total_commission. Its rows carry grade and add_time instead of
 * level_str, add_time_str and amount.
 */
public class RecommendEntity {
    /**
     * Null when the data has no datalist, so callers that iterate it need a null check.
     */
    private List<DatalistBean> datalist;
    private PageBean page;
    private String countstr;

    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    public PageBean getPage() {
        return page;
    }

    public String getCountstr() {
        return countstr;
    }

    public static class DatalistBean {
        private String head_portrait;
        private String name;
        private String grade;
        private String add_time;

        public String getHead_portrait() {
            return head_portrait;
        }

        public String getName() {
            return name;
        }

        public String getGrade() {
            return grade;
        }

        public String getAdd_time() {
            return add_time;
        }
    }

    public static class PageBean {
        private int tp;

        public int getTp() {
            return tp;
        }
    }
}
