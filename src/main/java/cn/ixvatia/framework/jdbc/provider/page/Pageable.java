/*
 * Holds a page request (a zero-based start offset, a page size, a total count and pages per group)
 * together with the fetched records, and derives page and page-group navigation data from them.
 * setRecords triggers makePagination, which builds a new Pagination from start, limit, total and
 * group. Those fields must therefore be set before setRecords, and any later change to them needs
 * another makePagination call. The nested Pagination only carries the computed numbers, the flags
 * and a list of page-link maps for the current group.
 */
package cn.ixvatia.framework.jdbc.provider.page;

import cn.ixvatia.framework.bean.HmeBean;
import cn.ixvatia.framework.web.helper.FrameParamHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Pageable extends HmeBean {

    private static final long serialVersionUID = 8432017560150817663L;

    /**
     * 数据分页开始游标
     */
    private Integer start = 0;

    /**
     * 每页数据条数
     */
    private Integer limit = FrameParamHelper.FramePageLimit;

    /**
     * 数据总条数
     */
    private Long total = 0l;

    /**
     * 分页条显示多少页的分组
     */
    private Integer group = FrameParamHelper.FramePageGroup;

    /**
     * 数据
     */
    private List<?> records;

    /**
     * 分页相关的信息
     */
    private Pagination pagination;

    public Pageable() {}

    public Integer getStart() {
        return start;
    }

    public void setStart(Integer start) {
        this.start = start;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public Long getTotal() {
        return total;
    }

    public void setTotal(Long total) {
        this.total = total;
    }

    public List<?> getRecords() {
        return records;
    }

    public Integer getGroup() {
        return group;
    }

    public void setGroup(Integer group) {
        this.group = group;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    public void setRecords(List<?> records) {
        this.records = records;
        // Recomputes at once, so total and the paging fields must already be set; null records
        // count as zero current records.
        makePagination();
    }

    /**
     * 计算分页相关的信息
     */
    public void makePagination() {
        // Each call creates a new Pagination, so the flags left unset below hold fresh false
        // defaults and nothing carries over from an earlier run.
        this.pagination = new Pagination();
        this.pagination.setRecord_total(total);
        this.pagination.setRecord_current(records == null ? 0 : records.size());
        // record_start is one-based: start 0 gives 1.
        this.pagination.setRecord_start(start + 1);
        // With a zero or negative limit, only the record fields are filled; the page and group
        // fields keep their defaults and groupArray stays null.
        if (this.limit <= 0) {
            return;
        }
        int value = 0;
        // 总页数
        int pageTotal = 0;
        // Ceiling division with total narrowed to int: total 95 and limit 10 give 95 % 10 = 5, so
        // 9 + 1 = 10 pages.
        value = total.intValue() % this.limit;
        if (value == 0) {
            pageTotal = total.intValue() / this.limit;
        } else {
            pageTotal = (total.intValue() / this.limit) + 1;
        }
        this.pagination.setPage_total(pageTotal);// 总页数
        // 当前页
        int pageCurrent = 0;
        // The current page is the ceiling of the one-based position over limit: start 20 and limit
        // 10 give 21 % 10 = 1, so 2 + 1 = page 3.
        value = (this.start + 1) % this.limit;
        if (value == 0) {
            pageCurrent = (this.start + 1) / this.limit;
        } else {
            pageCurrent = ((this.start + 1) / this.limit) + 1;
        }
        this.pagination.setPage_current(pageCurrent);
        // 分组的条数
        this.pagination.setGroup_limit(this.group);
        // 总的分组数
        int groupTotal = 0;
        // Page groups are counted the same way, and group must be nonzero or the modulo throws
        // ArithmeticException; 10 pages with group 5 give 2 groups.
        value = pageTotal % this.group;
        if (value == 0) {
            groupTotal = pageTotal / this.group;
        } else {
            groupTotal = (pageTotal / this.group) + 1;
        }
        this.pagination.setGroup_total(groupTotal);// 总的分组数
        // 当前分组
        int groupCurrent = 0;
        // One group spans group × limit records, so start 20, limit 10 and group 5 give 21 / 50 =
        // 0 with a remainder, which makes group 1.
        value = (this.start + 1) % (this.group * this.limit);
        if (value == 0) {
            groupCurrent = (this.start + 1) / (this.group * this.limit);
        } else {
            groupCurrent = ((this.start + 1) / (this.group * this.limit)) + 1;
        }
        this.pagination.setGroup_current(groupCurrent);
        // 是否有下一个分组
        if (groupCurrent - groupTotal != 0) {
            this.pagination.setGroup_has_next(true);
        }

        // 是否有上一个分组
        if (groupCurrent == 1) {
            this.pagination.setGroup_has_prev(false);
        } else {
            this.pagination.setGroup_has_prev(true);
        }
        // 是否显示首页
        if (groupCurrent > 1) {
            this.pagination.setPage_show_first(true);
        }
        // 是否显示尾页
        if (groupTotal > 1 && (groupTotal - groupCurrent) > 0) {
            this.pagination.setPage_show_last(true);
        }

        // 计算组
        List<Map<String, Object>> groupArray = new ArrayList<>();

        // Builds one map per slot, group_limit slots in all, even past the last page: group 1 with
        // group 5 yields numbers 1 to 5, and group 2 yields 6 to 10. "active" marks the current
        // page, and "data" is false for numbers beyond pageTotal.
        for (int i = 0; i < this.pagination.group_limit; i++) {
            Map<String, Object> map = new HashMap<>();
            int v = (groupCurrent - 1) * this.group + i + 1;
            if (v - pageCurrent == 0) {
                map.put("active", true);
            } else {
                map.put("active", false);
            }
            map.put("data", v <= pageTotal);
            map.put("number", v);
            groupArray.add(map);
        }

        this.pagination.setGroupArray(groupArray);
    }

    public static Pageable of(Integer start) {
        // Fills in FrameParamHelper.FramePageLimit as the page size.
        return of(start, Integer.valueOf(FrameParamHelper.FramePageLimit));
    }

    /**
     * No pagination is computed here; it appears only after setRecords or makePagination runs.
     */
    public static Pageable of(Integer start, Integer limit) {
        Pageable p = new Pageable();
        p.setLimit(limit);
        p.setStart(start);
        return p;
    }

    /**
     * Carries the values computed by makePagination; until that runs, callers read the defaults
     * below.
     */
    public static class Pagination {

        /** 一共有多少条记录 */
        private Long record_total = 0l;

        /** 当前页的数据数量 */
        private int record_current = 0;

        /** 当前页数据的开始位置 */
        private int record_start = 1;

        /**
         * One-based current page, left at zero until computed.
         */
        private int page_current = 0;

        private int page_total = 0;

        /**
         * Page slots per group, copied from the outer group field; it also bounds the groupArray
         * loop.
         */
        private int group_limit = 0;

        private int group_total = 0;

        private int group_current = 0;

        private boolean group_has_next = false;

        private boolean group_has_prev = false;

        private boolean page_show_first = false;

        private boolean page_show_last = false;

        private List<Map<String, Object>> groupArray;

        public Long getRecord_total() {
            return record_total;
        }

        public void setRecord_total(Long record_total) {
            this.record_total = record_total;
        }

        public int getRecord_current() {
            return record_current;
        }

        public void setRecord_current(int record_current) {
            this.record_current = record_current;
        }

        public int getRecord_start() {
            return record_start;
        }

        public void setRecord_start(int record_start) {
            this.record_start = record_start;
        }

        public int getPage_current() {
            return page_current;
        }

        public void setPage_current(int page_current) {
            this.page_current = page_current;
        }

        public int getPage_total() {
            return page_total;
        }

        public void setPage_total(int page_total) {
            this.page_total = page_total;
        }

        public int getGroup_limit() {
            return group_limit;
        }

        public void setGroup_limit(int group_limit) {
            this.group_limit = group_limit;
        }

        public int getGroup_total() {
            return group_total;
        }

        public void setGroup_total(int group_total) {
            this.group_total = group_total;
        }

        public int getGroup_current() {
            return group_current;
        }

        public void setGroup_current(int group_current) {
            this.group_current = group_current;
        }

        public boolean isGroup_has_next() {
            return group_has_next;
        }

        public void setGroup_has_next(boolean group_has_next) {
            this.group_has_next = group_has_next;
        }

        public boolean isGroup_has_prev() {
            return group_has_prev;
        }

        public void setGroup_has_prev(boolean group_has_prev) {
            this.group_has_prev = group_has_prev;
        }

        public boolean isPage_show_first() {
            return page_show_first;
        }

        public void setPage_show_first(boolean page_show_first) {
            this.page_show_first = page_show_first;
        }

        public boolean isPage_show_last() {
            return page_show_last;
        }

        public void setPage_show_last(boolean page_show_last) {
            this.page_show_last = page_show_last;
        }

        public List<Map<String, Object>> getGroupArray() {
            return groupArray;
        }

        public void setGroupArray(List<Map<String, Object>> groupArray) {
            this.groupArray = groupArray;
        }

    }

}
