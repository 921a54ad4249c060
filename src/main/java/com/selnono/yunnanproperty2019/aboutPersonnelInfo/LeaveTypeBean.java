/*
 * Gson fills result from the response's result array; each entry pairs a label string with a value
 * string, and only getters exist.
 */
package com.selnono.yunnanproperty2019.aboutPersonnelInfo;

import java.util.List;

/**
 * leave/dict 接口的返回
 */
public class LeaveTypeBean {
    private List<LeaveTypeBean.ResultBean> result;

    public List<LeaveTypeBean.ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String label;
        private String value;

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }
    }
}
