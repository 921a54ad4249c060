/*
 * Unpacks as result → projectList, a list of projects that each hold only an id and a project
 * name. Both the wrapper and the list are null when the response omits them.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * video/getProjectList 接口的返回
 */
public class UerProjectBean {
    private UerProjectBean.ResultBean result;

    public UerProjectBean.ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<UerProjectBean.ResultBean.ProjectListBean> projectList;

        public List<UerProjectBean.ResultBean.ProjectListBean> getProjectList() {
            return projectList;
        }

        public static class ProjectListBean {
            private String projectName;
            private String id;

            public String getProjectName() {
                return projectName;
            }

            public String getId() {
                return id;
            }
        }
    }
}
