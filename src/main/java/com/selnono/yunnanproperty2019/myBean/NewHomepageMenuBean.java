/*
 * Models a menu response: ResultBean holds two lists, allApply entries and appModules entries,
 * each with its own hasRight flag. AllApplyBean describes one entry by type, title, icon and group
 * strings plus three booleans, and AppModulesBean pairs a value string with hasRight.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * login/getAppMenuNew 接口的返回
 */
public class NewHomepageMenuBean {
    private NewHomepageMenuBean.ResultBean result;

    public NewHomepageMenuBean.ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<NewHomepageMenuBean.ResultBean.AllApplyBean> allApply;
        private List<NewHomepageMenuBean.ResultBean.AppModulesBean> appModules;

        public List<NewHomepageMenuBean.ResultBean.AllApplyBean> getAllApply() {
            return allApply;
        }

        public List<NewHomepageMenuBean.ResultBean.AppModulesBean> getAppModules() {
            return appModules;
        }

        public static class AllApplyBean {
            private String type;
            private String title;
            private String icon;
            /**
             * group is a plain string; grouping entries by it is left to callers.
             */
            private String group;
            /**
             * The three booleans read false until set, so a missing ifOcApply, ifOftenUse or
             * hasRight looks the same as an explicit false.
             */
            private boolean ifOcApply;
            private boolean ifOftenUse;
            private boolean hasRight;

            public String getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getIcon() {
                return icon;
            }

            public String getGroup() {
                return group;
            }

            public boolean isIfOcApply() {
                return ifOcApply;
            }

            public boolean isIfOftenUse() {
                return ifOftenUse;
            }

            public boolean isHasRight() {
                return hasRight;
            }
        }

        public static class AppModulesBean {
            private String value;
            /**
             * This hasRight is separate from AllApplyBean's hasRight; the two types share no code.
             */
            private boolean hasRight;

            public String getValue() {
                return value;
            }

            public boolean isHasRight() {
                return hasRight;
            }
        }
    }
}
