/*
 * Read-only shape of a contract application's approval history: a success flag and a message
 * around a result that holds a list of progress entries. Each progress entry summarises one
 * application run, with totals, the current handler, and where and why it was denied. It nests a
 * node list with one entry per handling step, including attached file paths. No setters exist, so
 * every field stays null, or false for success, unless filled by reflection.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * contract/getApplyHistory 接口的返回
 */
public class ContactApprovelHistoryBean {
    private boolean success;
    private String message;
    private ContactApprovelHistoryBean.ResultBean result;

    /**
     * success is a primitive, so a missing flag reads as false rather than null.
     */
    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ContactApprovelHistoryBean.ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<ContactApprovelHistoryBean.ResultBean.ProgressBean> progress;

        public List<ContactApprovelHistoryBean.ResultBean.ProgressBean> getProgress() {
            return progress;
        }

        public static class ProgressBean {
            private String totalUseTime;
            private String agreeBy;
            private String status;
            private String currentPerson;
            /**
             * denyNode and denyMsg are plain strings kept alongside status, and nothing here ties
             * them to a particular status value.
             */
            private String denyNode;
            private String denyMsg;
            private List<ContactApprovelHistoryBean.ResultBean.ProgressBean.NodeListBean> nodeList;

            public String getTotalUseTime() {
                return totalUseTime;
            }

            public String getAgreeBy() {
                return agreeBy;
            }

            public String getStatus() {
                return status;
            }

            public String getCurrentPerson() {
                return currentPerson;
            }

            public String getDenyNode() {
                return denyNode;
            }

            public String getDenyMsg() {
                return denyMsg;
            }

            public List<ContactApprovelHistoryBean.ResultBean.ProgressBean.NodeListBean> getNodeList() {
                return nodeList;
            }

            public static class NodeListBean {
                private String empAvatar;
                private String useTime;
                private String realName;
                private String doResult;
                /**
                 * isCompleted is a string, not a boolean, so callers compare text rather than test
                 * a flag.
                 */
                private String isCompleted;
                private String doMsg;
                private String taskHandleTime;
                private String taskType;
                /**
                 * filePath may be null or empty when a step has no attachments; the getter returns
                 * the stored list itself, so callers share it.
                 */
                private List<String> filePath;

                public String getEmpAvatar() {
                    return empAvatar;
                }

                public String getUseTime() {
                    return useTime;
                }

                public String getRealName() {
                    return realName;
                }

                public String getDoResult() {
                    return doResult;
                }

                public String getIsCompleted() {
                    return isCompleted;
                }

                public String getDoMsg() {
                    return doMsg;
                }

                public String getTaskHandleTime() {
                    return taskHandleTime;
                }

                public String getTaskType() {
                    return taskType;
                }

                public List<String> getFilePath() {
                    return filePath;
                }
            }
        }
    }
}
