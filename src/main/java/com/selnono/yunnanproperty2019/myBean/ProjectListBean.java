/*
 * Holds the project list as result, then projectList, with each ProjectListsBean carrying an id
 * and a projectName.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * yzFee/getProjectList 接口的返回
 */
public class ProjectListBean {
    private ProjectListBean.ResultBean result;

    public ProjectListBean.ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<ProjectListBean.ResultBean.ProjectListsBean> projectList;

        /**
         * Returns the stored list itself, so adding to it or removing from it changes what later
         * calls see.
         */
        public List<ProjectListBean.ResultBean.ProjectListsBean> getProjectList() {
            return projectList;
        }

        /**
         * Unlike the other nested records in this package, these entries have setters, so the app
         * can create or change entries as well as read them from the response.
         */
        public static class ProjectListsBean {
            private String id;
            private String projectName;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getProjectName() {
                return projectName;
            }

            public void setProjectName(String projectName) {
                this.projectName = projectName;
            }
        }
    }
}
