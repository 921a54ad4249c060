/*
 * Models a response whose ResultBean holds an UpBean and a DownBean, each an enable flag with a
 * msg string, plus face_max_compare_times, the scope and isNeedFace flags and a blueList of
 * BlueListBean entries holding one bssCode each. UpBean and DownBean are separate classes with
 * identical fields.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * punch/hasCanPunchNew 接口的返回
 */
public class OnClockTryBean {
    private ResultBean result;
    private String message;

    public ResultBean getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public static class ResultBean {
        private UpBean up;
        private DownBean down;
        /**
         * face_max_compare_times is a string, so a value such as "3" must be parsed before use as
         * a number.
         */
        private String face_max_compare_times;
        private boolean scope;
        /**
         * isNeedFace reads false until set; its getter is named isIsNeedFace.
         */
        private boolean isNeedFace;
        private List<BlueListBean> blueList;

        public UpBean getUp() {
            return up;
        }

        public DownBean getDown() {
            return down;
        }

        public String getFace_max_compare_times() {
            return face_max_compare_times;
        }

        public boolean isScope() {
            return scope;
        }

        public boolean isIsNeedFace() {
            return isNeedFace;
        }

        public List<BlueListBean> getBlueList() {
            return blueList;
        }

        public static class UpBean {
            private boolean enable;
            private String msg;

            public boolean isEnable() {
                return enable;
            }

            public String getMsg() {
                return msg;
            }
        }

        public static class DownBean {
            private boolean enable;
            private String msg;

            public boolean isEnable() {
                return enable;
            }

            public String getMsg() {
                return msg;
            }
        }

        public static class BlueListBean {
            private String bssCode;

            public String getBssCode() {
                return bssCode;
            }
        }
    }
}
