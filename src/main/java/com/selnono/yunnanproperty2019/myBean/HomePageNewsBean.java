/*
 * Models a home-page summary whose ResultBean holds three separate sub-objects, ApplyVoBean,
 * DelegateVoBean and PunchVoBean, each a small set of strings. Any of the three reads null until
 * set, so callers must check it before reading its fields.
 */
package com.selnono.yunnanproperty2019.myBean;

/**
 * home/newIndex 接口的返回
 */
public class HomePageNewsBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private ApplyVoBean applyVo;
        private DelegateVoBean delegateVo;
        private PunchVoBean punchVo;

        public ApplyVoBean getApplyVo() {
            return applyVo;
        }

        public DelegateVoBean getDelegateVo() {
            return delegateVo;
        }

        public PunchVoBean getPunchVo() {
            return punchVo;
        }

        public static class ApplyVoBean {
            private String desc;
            /**
             * Counts in this class, such as pendingNum, doingNum, normalDays and errorDays, are
             * strings and need parsing before use as numbers.
             */
            private String pendingNum;

            public String getDesc() {
                return desc;
            }

            public String getPendingNum() {
                return pendingNum;
            }
        }

        public static class DelegateVoBean {
            /**
             * operatTypeText and operatType are two independent strings; nothing here keeps them
             * in step.
             */
            private String operatTypeText;
            private String operatType;
            private String doingNum;

            public String getOperatTypeText() {
                return operatTypeText;
            }

            public String getOperatType() {
                return operatType;
            }

            public String getDoingNum() {
                return doingNum;
            }
        }

        public static class PunchVoBean {
            private String normalDays;
            private String errorDays;

            public String getNormalDays() {
                return normalDays;
            }

            public String getErrorDays() {
                return errorDays;
            }
        }
    }
}
