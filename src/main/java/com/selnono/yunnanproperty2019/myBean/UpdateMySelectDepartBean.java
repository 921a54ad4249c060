/*
 * A top-level success flag, false by default, sits beside a result holding the post id and post
 * name. result may be null, so check it before reading the post.
 */
package com.selnono.yunnanproperty2019.myBean;

/**
 * login/selectDepart 接口的返回
 */
public class UpdateMySelectDepartBean {
    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String postId;
        private String postName;

        public String getPostId() {
            return postId;
        }

        public String getPostName() {
            return postName;
        }
    }
}
