/*
 * Models a login response: success flag, message, and a ResultBean with the user's token, id,
 * username, realname, avatar, a list of departments, a list of app menus and an ImMapBean pair of
 * identifier and userSig. AppMenusBean is reused by HomePageMenuBean, so changing its fields
 * changes how both responses are read. Everything is read through getters only.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * 登录接口（login/mpwd、login/captcha、login/faceLogin）的返回，整段JSON存在SharedPreferences "loginBean"
 */
public class MyLoginInfo {
    private boolean success;
    private String message;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String token;
        private String id;
        private String username;
        private String realname;
        private String avatar;
        /**
         * departs and appMenus are lists that read null until set, distinct from empty; each
         * DepartsBean holds an id, an orgCode and a departName.
         */
        private List<DepartsBean> departs;
        private List<AppMenusBean> appMenus;
        private ImMapBean imMap;

        public String getToken() {
            return token;
        }

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getRealname() {
            return realname;
        }

        public String getAvatar() {
            return avatar;
        }

        public List<DepartsBean> getDeparts() {
            return departs;
        }

        public List<AppMenusBean> getAppMenus() {
            return appMenus;
        }

        public ImMapBean getImMap() {
            return imMap;
        }

        public static class DepartsBean {
            private String id;
            private String orgCode;
            private String departName;

            public String getId() {
                return id;
            }

            public String getOrgCode() {
                return orgCode;
            }

            public String getDepartName() {
                return departName;
            }
        }

        public static class AppMenusBean {
            private String title;
            private String icon;

            public String getTitle() {
                return title;
            }

            public String getIcon() {
                return icon;
            }
        }

        /**
         * ImMapBean pairs identifier and userSig; both are strings and either reads null if not
         * set.
         */
        public static class ImMapBean {
            private String identifier;
            private String userSig;

            public String getIdentifier() {
                return identifier;
            }

            public String getUserSig() {
                return userSig;
            }
        }
    }
}
