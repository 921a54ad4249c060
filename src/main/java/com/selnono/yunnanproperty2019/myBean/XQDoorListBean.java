/*
 * One result carries two separate lists: communities, each with an id and name, and guards, each
 * with a guardId, device name and full name. Nothing in the type links a guard to a community, so
 * the two lists are read separately.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * entrance/getUserGuard、entranceDevice/getGuardByPid、entracenReport/getUserGuard 接口的返回
 */
public class XQDoorListBean {
    private XQDoorListBean.ResultBean result;

    public XQDoorListBean.ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * CommunityListBean here means the nested class below, because a member type name takes
         * precedence over a same-named type elsewhere in the package.
         */
        private List<CommunityListBean> communityList;
        private List<XQDoorListBean.ResultBean.GuardListBean> guardList;

        public List<CommunityListBean> getCommunityList() {
            return communityList;
        }

        public List<XQDoorListBean.ResultBean.GuardListBean> getGuardList() {
            return guardList;
        }

        public static class CommunityListBean {
            private String communityId;
            private String communityName;

            public String getCommunityId() {
                return communityId;
            }

            public String getCommunityName() {
                return communityName;
            }
        }

        public static class GuardListBean {
            private String guardId;
            private String deviceName;
            /**
             * The full name sits beside deviceName; both are plain strings and are null when
             * omitted.
             */
            private String guardFullName;

            public String getGuardId() {
                return guardId;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public String getGuardFullName() {
                return guardFullName;
            }
        }
    }
}
